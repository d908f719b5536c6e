package app.channels

/**
 * What a screen's view model is handed in place of a use case: the manager or repository that the
 * use case works on. R8 merged this role into the TaggedDelegate and DelegatingHandler bags
 * (their typed constructors and `target`); the view models only read [target], so that role
 * stands here and the bags wait.
 */
class TargetHolder(val target: Any?)
