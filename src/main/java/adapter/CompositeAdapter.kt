package adapter

import androidx.recyclerview.widget.ConcatAdapter

/** The screens' name for RecyclerView's adapter that shows its adapters' rows one after another, in the given order. */
typealias CompositeAdapter = ConcatAdapter
