package app.jobs

import androidx.fragment.app.Fragment
import app.di.MainActivityModule
import injection.FragmentComponentUtil

/** The screen's component: the host activity's graph module, which also holds the app graph. */
fun screenComponent(fragment: Fragment): MainActivityModule = FragmentComponentUtil.component(fragment)
