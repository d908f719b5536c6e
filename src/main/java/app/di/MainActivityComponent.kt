package app.di

/** MainActivity's name for its component: the screens' component is MainActivityModule. */
typealias MainActivityComponent = MainActivityModule
