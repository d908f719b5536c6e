/*
 * Implements one single-argument function whose behaviour is fixed by the integer arity given at
 * construction, with invoke switching on it each time it is called. Each branch casts its argument
 * to the type it expects and returns its own result. The branches cover reading playlist-tag rows
 * from a database, building address strings, picking coroutine context elements, navigation and
 * constraint setup, classifying errors for retry, formatting map entries and lines, and measuring
 * text ranges around a text field cursor. No state is kept between calls apart from arity, so a
 * shared instance can be reused freely.
 */
package app.db

import androidx.lifecycle.c1_2
import androidx.lifecycle.z0_2
import app.boundary.BoundaryFinder
import app.common2.TaskDispatcher
import app.compose.text.EditorUtils
import app.constraints.ConstraintScope
import app.content.ContentState
import app.coroutines.CoroutineJobElement
import app.coroutines.IoDispatcher
import app.errors.ErrorCategory
import app.extras.InitializerScope
import app.field.TextFieldScope
import app.internal.MultiTaskHandler
import app.keys.ColumnKeys
import app.keys.PropertyKeys
import app.keys.ScopeRunner
import app.layout.StationTile
import app.log.Logger
import app.model3.GenreModel
import app.navigation.NavigationEntry
import app.navigation.NavigationOptions
import app.navigation.OfflineTrack
import app.screen.ScreenState
import app.semantics.SemanticsScope
import app.source.Source
import app.storage.DatabaseConnection
import app.storage.DatabaseStatement
import app.ui.callbacks2.ColorSettings
import app.ui.callbacks2.EditRange
import app.util.HashUtils
import app.viewmodel.HandleViewModel
import com.obrezo.framework.networking.errors.HttpResponseException
import com.bumptech.glide.c_2
import com.skydoves.balloon.f_2
import kotlin.coroutines.CoroutineContext
import network.RetryAction
import java.io.InterruptedIOException
import java.net.UnknownHostException

/**
 * One function object shared by many call sites; [arity] selects which of the
 * small functions below this instance performs.
 */
public class FunctionDispatcher(public val arity: Int) : Function1<Any?, Any?>
{
    /**
     * The source argument is not stored; instances built this way get arity 17, the branch that
     * throws.
     */
    public constructor(source: Source) : this(17)
    
    /**
     * Passing an argument of the wrong type for the current arity fails at the cast with a
     * ClassCastException. Any arity outside 0 to 28, negatives included, reaches the else branch.
     */
    public override operator fun invoke(p1: Any?): Any?
    {
        return when(arity)
        {
            0 ->
            {
                val connection: DatabaseConnection = p1 as DatabaseConnection
                // Ordering by ordinal in SQL means the returned list is already in ordinal order,
                // with no sorting needed afterwards.
                val statement: DatabaseStatement = connection.prepare(
                    "SELECT * FROM playlist_tag_cross_ref ORDER BY ordinal"
                )

                // The finally block closes the statement even when stepping or reading a column
                // throws, so it is never left open.
                try
                {
                    // The three indices are resolved once, before the row loop, and reused for
                    // every row.
                    val playlistIdIndex: Int = c_2.r(statement, "playlistId")
                    val tagIdIndex: Int = c_2.r(statement, "tagId")
                    val ordinalIndex: Int = c_2.r(statement, "ordinal")
                    val result: MutableList<GenreModel> = java.util.ArrayList<GenreModel>()

                    // step returns false once the rows run out, so an empty table yields an empty
                    // list rather than null.
                    while(statement.step())
                    {
                        val playlistId: Long = statement.getLong(playlistIdIndex)
                        val tagId: Long = statement.getLong(tagIdIndex)
                        // The ordinal is read as a long and narrowed with toInt, so a stored value
                        // beyond the Int range wraps.
                        val ordinal: Int = statement.getLong(ordinalIndex).toInt()

                        result.add(
                            GenreModel(playlistId, tagId, ordinal)
                        )
                    }

                    result
                }

                finally
                {
                    statement.close()
                }
            }
            
            1 ->
            {
                val pair: Pair<*, *> = p1 as Pair<*, *>
                // A null first element or a non-String one makes this cast throw.
                pair.first as String
            }
            
            2 ->
            {
                val initializer: InitializerScope = p1 as InitializerScope
                // The initializer scope is ignored, and a fresh default state is built on every
                // call.
                ScreenState.Default()
            }
            
            3 ->
            {
                // The slug is appended as is, without encoding, so any slash or query character in
                // it becomes part of the address.
                val slug: String = p1 as String
                "https://www.music.example/playlists/" + slug
            }
            
            4 ->
            {
                val slug2: String = p1 as String
                "https://www.music.example/shows/" + slug2
            }
            
            5 ->
            {
                val path: String = p1 as String
                "https://www.music.example/" + path
            }
            
            6 ->
            {
                // The safe cast returns null for any other element type, so this works as a filter
                // over context elements.
                val element: CoroutineContext.Element = p1 as CoroutineContext.Element
                (element as? IoDispatcher)
            }
            
            7 ->
            {
                val element2: CoroutineContext.Element = p1 as CoroutineContext.Element
                (element2 as? CoroutineJobElement)
            }
            
            8 ->
            {
                // The list needs at least three elements. Only the first two are read now; the
                // third is read and cast inside the lambda, so a bad third value fails only when
                // ContentState calls it.
                val values: List<*> = p1 as List<*>
                val intValue: Int = values[0] as Int
                val floatValue: Float = values[1] as Float
                
                ContentState(
                    intValue, floatValue, { values[2] as Int }
                )
            }
            
            9 ->
            {
                val scope: SemanticsScope = p1 as SemanticsScope
                // The semantics scope is left untouched, so this branch does nothing and returns
                // Unit.
                Unit
            }
            
            10 ->
            {
                val viewModelInitializer: InitializerScope = p1 as InitializerScope
                // The handle is taken from the initializer scope and handed to the new
                // HandleViewModel.
                val handle: z0_2 = c1_2.e(viewModelInitializer)
                HandleViewModel(handle)
            }
            
            11 ->
            {
                val destination: NavigationEntry = p1 as NavigationEntry
                destination.info.id
            }
            
            12 ->
            {
                val navOptions: NavigationOptions = p1 as NavigationOptions
                // This sets the flag on the options object it receives, so the change is seen by
                // whoever passed the options in.
                navOptions.launchSingleTop = true
                Unit
            }
            
            13 ->
            {
                val entity: NavigationEntry = p1 as NavigationEntry
                // The fetcher is returned only when its request id equals the entry's own info id.
                // A missing fetcher or a mismatch gives null.
                val parent: OfflineTrack? = entity.fetcher

                if (parent != null)
                {
                    if (parent.request.id == entity.info.id)
                    {
                        parent
                    }

                    else
                    {
                        null
                    }
                }

                else
                {
                    null
                }
            }
            
            14 ->
            {
                // Same check as branch 13: the fetcher is returned only when its request id
                // matches the entry's info id.
                val entity2: NavigationEntry = p1 as NavigationEntry
                val parent2: OfflineTrack? = entity2.fetcher

                if (parent2 != null)
                {
                    if (parent2.request.id == entity2.info.id)
                    {
                        parent2
                    }

                    else
                    {
                        null
                    }
                }

                else
                {
                    null
                }
            }
            
            15 ->
            {
                val entry: Map.Entry<*, *> = p1 as Map.Entry<*, *>
                val key: Any? = entry.key
                val value: Any? = entry.value

                // A non-null value goes through f_2.h with quote marks. A null value, or a null
                // result from that call, prints as the word null. For key a and a null value the
                // text is "a": null. The key is written via toString, without escaping.
                val valueText: String = (if (value == null)
                {
                    null
                }

                else
                {
                    f_2.h(value, "\"", "\"")
                }) ?: "null"

                "\"" + key + "\": " + valueText
            }
            
            16 ->
            {
                val line: String = p1 as String

                // An empty or blank line shorter than four characters becomes exactly four spaces,
                // and a longer blank line is kept. Any other line gets four spaces in front, so
                // "x" becomes "    x" and "  " becomes four spaces.
                if (line.isBlank())
                {
                    if (line.length < 4)
                    {
                        "    "
                    }

                    else
                    {
                        line
                    }
                }

                else
                {
                    "    " + line
                }
            }
            
            17 ->
            {
                // This branch never returns; it always throws whatever HashUtils.errorFor builds
                // from the argument.
                throw HashUtils.errorFor(p1)
            }
            
            18 ->
            {
                val scopeRunner: ScopeRunner = p1 as ScopeRunner

                val value: ColumnKeys = PropertyKeys.key
                val notReady: Unit = Unit

                // The runner gets the fixed PropertyKeys key and Unit, and that same Unit is
                // returned.
                scopeRunner.run(
                    value, notReady
                )

                notReady
            }
            
            19 ->
            {
                val scope2: ConstraintScope = p1 as ConstraintScope

                // Start, top and bottom are each tied to the matching edge of the reference with a
                // 0.0 margin. Branch 20 does the same without the bottom edge.
                MultiTaskHandler.setAnchorConstraint(
                    scope2.start, scope2.reference.start, 0.0f, 6
                )

                TaskDispatcher.addVerticalAnchorConstraint(
                    scope2.top, scope2.reference.top, 0.0f, 6
                )

                TaskDispatcher.addVerticalAnchorConstraint(
                    scope2.bottom, scope2.reference.bottom, 0.0f, 6

                )

                Unit
            }
            
            20 ->
            {
                val scope3: ConstraintScope = p1 as ConstraintScope

                MultiTaskHandler.setAnchorConstraint(
                    scope3.start, scope3.reference.start, 0.0f, 6
                )

                TaskDispatcher.addVerticalAnchorConstraint(
                    scope3.top, scope3.reference.top, 0.0f, 6
                )

                Unit
            }
            
            21 ->
            {
                val throwable: Throwable = p1 as Throwable

                // The HTTP check comes first, so only server-category HTTP errors are retried and
                // other HTTP failures stop retrying.
                if (throwable is HttpResponseException)
                {
                    if (throwable.type == ErrorCategory.SERVER)
                    {
                        Logger.d("Retryer", "Caught 5xx HttpRequestError, should retry")
                        RetryAction.TryAgain
                    }

                    else
                    {
                        RetryAction.StopRetrying
                    }
                }

                else if (throwable is InterruptedIOException)
                {
                    Logger.d("Retryer", "Caught an IO interruption, should retry")
                    RetryAction.TryAgain
                }

                else if (throwable is UnknownHostException)
                {
                    Logger.d(
                        "Retryer", "Caught an unknown host exception which likely means there is no " +
                                "internet connection; should retry."
                    )

                    RetryAction.TryAgain
                }

                else
                {
                    // Any other throwable, including non-IO errors, ends retrying.
                    RetryAction.StopRetrying
                }
            }
            
            22 ->
            {
                val tile: StationTile = p1 as StationTile
                Unit
            }
            
            23 ->
            {
                val scope4: SemanticsScope = p1 as SemanticsScope
                Unit
            }
            
            24 ->
            {
                val scope5: SemanticsScope = p1 as SemanticsScope
                Unit
            }
            
            25 ->
            {
                val colorSettings: ColorSettings = p1 as ColorSettings
                Unit
            }
            
            26 ->
            {
                val scope6: TextFieldScope = p1 as TextFieldScope
                // The low 32 bits of selection hold the cursor offset; every later masking step
                // reads that same offset.
                val text: String = scope6.value.text
                val selection: Long = scope6.selection

                // The low 32 bits of the selection hold the cursor offset.
                val precedingBoundary: Int = if ((selection and 0xffffffffL).toInt() > 0)
                {
                    // With a boundary finder, the search starts one character before the cursor.
                    // Without one, or when the finder returns a negative offset, the code steps
                    // back one code point, so a surrogate pair is removed whole.
                    val boundaryFinder: BoundaryFinder? = EditorUtils.breakIterator()
                    if (boundaryFinder == null)
                    {
                        if ((selection and 0xffffffffL).toInt() > 0)
                        {
                            Character.offsetByCodePoints(
                                text, (selection and 0xffffffffL).toInt(), -1
                            )
                        }

                        else
                        {
                            -1
                        }
                    }
                    
                    else
                    {
                        val offset: Int = boundaryFinder.preceding(
                            text, (selection and 0xffffffffL).toInt() - 1
                        )

                        if (offset < 0)
                        {
                            if ((selection and 0xffffffffL).toInt() > 0)
                            {
                                Character.offsetByCodePoints(
                                    text, (selection and 0xffffffffL).toInt(), -1
                                )
                            }

                            else
                            {
                                -1
                            }
                        }
                        
                        else
                        {
                            offset
                        }
                    }
                }

                else
                {
                    -1
                }

                // The value -1 marks the cursor at offset 0, where there is nothing before it. For
                // text "ab" with the cursor at 2 and no finder, the boundary is 1, giving
                // EditRange(1, 0).
                if (precedingBoundary != -1)
                {
                    EditRange(
                        (scope6.selection and 0xffffffffL).toInt() - precedingBoundary, 0
                    )
                }

                else
                {
                    null
                }
            }
            
            27 ->
            {
                val scope7: TextFieldScope = p1 as TextFieldScope
                val text2: String = scope7.value.text
                val selection2: Long = scope7.selection
                
                // EditorUtils.followingBoundary also uses -1 for no boundary. Otherwise the
                // distance forward goes in the second argument: a cursor at 3 with the boundary at
                // 5 gives EditRange(0, 2).
                val followingBoundary: Int = EditorUtils.followingBoundary(
                    (selection2 and 0xffffffffL).toInt(), text2
                )

                if (followingBoundary != -1)
                {
                    EditRange(
                        0,
                        followingBoundary - (scope7.selection and 0xffffffffL).toInt()
                    )
                }

                else
                {
                    null
                }
            }
            
            28 ->
            {
                val scope8: TextFieldScope = p1 as TextFieldScope
                // A null cursor gives null. Otherwise the distance back from the selection offset
                // is used: offset 7 with cursor 4 gives EditRange(3, 0).
                val number: Int? = scope8.cursor

                number?.let
                { 
                    EditRange(
                        (scope8.selection and 0xffffffffL).toInt() - it, 0
                    )
                }
            }
            
            else ->
            {
                val scope9: TextFieldScope = p1 as TextFieldScope
                // A null anchor gives null. Otherwise the distance forward from the selection
                // offset is used: offset 2 with anchor 6 gives EditRange(0, 4).
                val number2: Int? = scope9.anchor

                number2?.let
                {
                    EditRange(
                        0, it - (scope9.selection and 0xffffffffL).toInt()
                    )
                }
            }
        }
    }
}
