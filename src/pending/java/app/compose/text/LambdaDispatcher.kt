/*
 * Packs many unrelated one-argument functions into one class: kind is fixed at construction and
 * each invoke casts its argument to the type that branch expects, so a wrong argument type throws
 * ClassCastException. Branches cover range offsets, a scroll state rebuilt from a saved list, list
 * expansion of an h3.e_2, a lookup of ACTION_PROCESS_TEXT activities, entity-to-model mapping,
 * reading rows through S(), listener fan-out under a lock and float conversion. Kinds above 28
 * fall to the else branch, which expects an Int.
 */
package app.compose.text

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.dispatch.t1_2
import entries.Entry
import holders.ValueHolder
import relations.RowWithRelations
import rows.RowEntity
import store.StoredEntry
import store.StoredRow

/**
 * This class dispatches different lambdas based on the "kind"
 * constructor parameter.
 */
class LambdaDispatcher(
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(any: Any?): Any? {
        return when (kind) {
            0 -> {
                val range = any as z0.j0_2
                // Null when c() is null; otherwise the first value is f read through toUInt minus
                // start, e.g. f 10 and start 4 give m3.e_2(6, 0).
                range.c()
                    ?.let { start ->
                        m3.e_2(range.f.toUInt().toInt() - start.toInt(), 0)
                    }
            }

            1 -> {
                val range = any as z0.j0_2
                // Mirror of kind 0 on the end side: end 12 and f 10 give m3.e_2(0, 2), and a null
                // b() gives null.
                range.b()
                    ?.let { end ->
                        m3.e_2(0, end.toInt() - range.f.toUInt().toInt())
                    }
            }

            2 -> {
                val input = any as List<*>
                // The list must hold the Float position at index 0 and the Boolean at index 1;
                // true selects t1_2.Vertical, false t1_2.Horizontal.
                val reverseScrolling = input[1] as Boolean
                val scrollContainer = if (reverseScrolling) {
                    t1_2.Vertical
                } else {
                    t1_2.Horizontal
                }
                val scrollPosition = input[0] as Float
                OfflineBufferState(scrollContainer, scrollPosition)
            }

            3 -> {
                val hazeEffect = any as h3.e_2<*>
                val item = hazeEffect.a
                if (item is h3.n_2) {
                    val horizontalStyle = item.b()
                    // A second element is added only when b() is non-null and at least one of its
                    // fields a to d is set; it reuses hazeEffect's b and c, and falls back to a
                    // new h3.h0_2 when b() has no a.
                    if (horizontalStyle != null &&
                        (horizontalStyle.a != null || horizontalStyle.b != null || horizontalStyle.c != null || horizontalStyle.d != null)
                    ) {
                        val fontFamily = (hazeEffect.a as h3.n_2).b()?.a ?: h3.h0_2()
                        return listOf(
                            hazeEffect,
                            h3.e_2(fontFamily, hazeEffect.b, hazeEffect.c),
                        )
                    }
                }
                listOf(hazeEffect)
            }

            4 -> {
                val showToolbar = any as e3.y_2
                showToolbar.a(e3.u_2.A, Unit)
                Unit
            }

            5 -> {
                val context = any as Context
                // Keeps matching activities from this app's own package, plus exported ones whose
                // required permission this app already holds; an exported activity with no
                // permission set is kept.
                context.packageManager.queryIntentActivities(
                    Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"),
                    0
                ).filter { resolveInfo ->
                    resolveInfo.activityInfo.packageName == context.packageName ||
                            (
                                    resolveInfo.activityInfo.exported &&
                                            resolveInfo.activityInfo.permission?.run { context.checkSelfPermission(this) == PackageManager.PERMISSION_GRANTED } ?: true
                                    )
                }
            }

            // Kinds 6, 7, 8, 17 and 24 to 26 ignore the argument and return Unit.
            6 -> Unit

            7 -> Unit

            8 -> Unit

            9 -> {
                @Suppress("UNCHECKED_CAST")
                val parameters = any as Map<String, List<Any?>>
                t1.e_2(parameters)
            }

            // Returns the argument unchanged.
            10 -> any

            11 -> {
                // Kinds 11 to 14 all cast to RowEntity and return toModel(), so they behave the
                // same; kinds 21 and 22 do likewise for StoredRow.
                val onWeightChanged = any as RowEntity
                onWeightChanged.toModel()
            }

            12 -> {
                val onWeightChanged = any as RowEntity
                onWeightChanged.toModel()
            }

            13 -> {
                val onContainerChanged = any as RowEntity
                onContainerChanged.toModel()
            }

            14 -> {
                val onChange = any as RowEntity
                onChange.toModel()
            }

            15 -> {
                val result = any as RowWithRelations
                result.row
                    .toModel()
            }

            16 -> {
                // Holds the monitor of u1.l_2.c while walking u1.l_2.i by index and calling each
                // entry with the argument; a listener that throws stops the remaining ones, and
                // the lock is released as the block exits.
                synchronized(u1.l_2.c) {
                    val listeners = u1.l_2.i as List<*>
                    for (i in 0 until listeners.size) {
                        val eventListener = listeners[i] as ((Any?) -> Any?)
                        eventListener.invoke(any)
                    }
                }
                Unit
            }

            17 -> Unit

            18 -> {
                val value = any as ValueHolder
                value.inner.value
            }

            19 -> {
                val pageContent = any as fa.c_2
                pageContent.S()
            }

            20 -> {
                val rep = any as fa.c_2
                buildList {
                    // Calls S() until it returns false and collects getLong(0) at each step; toInt
                    // keeps only the low 32 bits, so larger values wrap.
                    while (rep.S()) {
                        add(
                            rep.getLong(0).toInt()
                        )
                    }
                }
            }

            21 -> {
                val input = any as StoredRow
                input.toModel()
            }

            22 -> {
                val input = any as StoredRow
                input.toModel()
            }

            23 -> {
                val input = any as StoredEntry
                // Copies id, name and position into a new Entry.
                Entry(
                    input.id,
                    input.name,
                    input.position,
                )
            }

            24 -> Unit

            25 -> Unit

            26 -> Unit

            27 -> {
                val stopAtTime = any as () -> Unit
                stopAtTime.invoke()
                Unit
            }

            28 -> {
                val f = any as Float
                x.l_2(f)
            }

            else -> {
                // Kind 28 passes the Float through; this branch converts an Int first, e.g. 3
                // becomes 3.0f.
                x.l_2((any as Int).toFloat())
            }
        }
    }

}
