package result

/** The outcome of a sign-in call: the project's Result. */
typealias AuthResultWrapper<T> = app.resolve.Result<T>
