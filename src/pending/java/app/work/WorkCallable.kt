/*
 * Runs one of four deferred jobs chosen by kind, with first, second and third holding that job's
 * inputs. Kind 0 submits a TaskRunnable to a continuation's executor and returns what submit
 * returns. Kind 1 evicts a url from the bitmap and gif caches in memory and on disk, then calls a
 * success callback. Kind 2 calls an asset function on the url and calls the success callback only
 * when that function returned non-null. Any other kind appends query rows for an id to a list and
 * returns a second query's result.
 */
package app.work

import androidx.work.impl.WorkDatabase
import app.callbacks.SuccessCallback
import app.common2.TaskDispatcher
import app.core2.SingletonHolder
import app.internal.ImageCache
import app.paging.DebugLog
import app.search.CacheFiles
import app.constraints.TaskRunnable
import app.workers.WorkDataHolder
import java.io.File
import java.util.concurrent.Callable
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Intrinsics

class WorkCallable
    (
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Callable<Any?> {

          // Builds the kind 2 job from the asset function, the url and the success callback, in
          // that order.
          constructor(function: Function1<*, *>, url: String, function1: Function1<*, *>) : this(
                  function as kotlin.jvm.internal.k_2,
                  url,
                  function1 as kotlin.jvm.internal.k_2,
                  2
          )

          override fun call(): Any? {
                  when (kind) {
                          0 -> {
                                  val continuation = first as ModeContinuation
                                  val callback = second as Callable<Any?>
                                  val singletonHolder             = third as SingletonHolder
                                  // The callable is not called here; it is handed, with the
                                  // holder, to a TaskRunnable built with code 3.
                                  return continuation.executor.submit(TaskRunnable(3, callback, singletonHolder))
                          }

                          1 -> {
                                  val taskDispatcher = first as TaskDispatcher
                                  val url           = second as String
                                  val callback = third as SuccessCallback
                                  Intrinsics.checkNotNullParameter(taskDispatcher, "this$0")
                                  Intrinsics.checkNotNullParameter(url, "\$url")
                                  Intrinsics.checkNotNullParameter(
                                                                    callback,
                                                                    "\$successBlock"
                                                                  )
                                  val cacheFiles = taskDispatcher.cache as CacheFiles
                                  val debugLog = cacheFiles.logger as DebugLog?
                                  Intrinsics.checkNotNullParameter(url, "cacheKey")
                                  val imageCache = cacheFiles.imageCache as ImageCache
                                  // The memory and file removals are independent: each is tried
                                  // even if the other found nothing. A debug line is written only
                                  // when that removal succeeded and a logger exists.
                                  if (imageCache.bitmapMemory().remove(url) != null && debugLog != null) {
                                                DebugLog.debug("successfully removed $url from memory cache")
                                              }

                                  if (imageCache.bitmapFiles(cacheFiles.imageDir as File).remove(url) && debugLog != null) {
                                          DebugLog.debug("successfully removed $url from file cache")
                                    }

                                  // The gif pass repeats the same steps with its own memory map
                                  // and the gifDir folder, reading the logger and cache again.
                                  val debugLog2 = cacheFiles.logger as DebugLog?
                                  Intrinsics.checkNotNullParameter(url, "cacheKey")
                                  val imageCache2 = cacheFiles.imageCache as ImageCache
                                  if (imageCache2.gifMemory().remove(url) != null && debugLog2 != null) {
                                        DebugLog.debug("successfully removed gif $url from memory cache")
                                    }

                                  if (imageCache2.gifFiles(cacheFiles.gifDir as File).remove(url) && debugLog2 != null) {
                                           DebugLog.debug("successfully removed gif $url from file cache")
                                   }

                                  // callback receives the url after all four removals, whether or
                                  // not any entry was present.
                                  callback.invoke(url)
                                  return Unit
                          }

                          2 -> {
                                   val method= first as kotlin.jvm.internal.k_2
                                    val url = second as String
                                   val callback= third as kotlin.jvm.internal.k_2
                                 Intrinsics.checkNotNullParameter(method, "\$assetBlock")
                                 Intrinsics.checkNotNullParameter(url, "\$url")
                                 Intrinsics.checkNotNullParameter(callback, "\$successBlock")

                                 // A null result from the asset function skips the success
                                 // callback; Unit is returned either way.
                                 if ((method as Function1<String, Any?>).invoke(url) != null) {
                                                  (callback as Function1<String, Any?>).invoke(url)
                                              }

                                   return Unit
                          }

                          else -> {
                                   val holder = first as WorkDataHolder
                                   val prefixedTarget        = second as ArrayList<Any>
                                   val     integer           = third as String
                                   val dispatcher: WorkDatabase = holder.database

                                   // The caller's list is changed in place: the first query's rows
                                   // for the id are appended before the second query's result is
                                   // returned. An exception from either query propagates out of
                                   // call.
                                   prefixedTarget.addAll(dispatcher.E().q(integer))

                                    return dispatcher.D().j(integer)
                            }
                  }
          }


}
