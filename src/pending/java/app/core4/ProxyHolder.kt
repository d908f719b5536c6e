/*
 * Gives two untyped slots, primary and secondary, a different meaning depending on which
 * constructor built the instance, and lets one class serve as several unrelated callbacks and
 * small use cases. Most methods cast the slots to the types they expect on every call, so a method
 * used with the wrong constructor fails at that call with a ClassCastException or
 * NullPointerException. The companion functions read the slots of a given holder to build a Cast
 * category string and a settings URL, or decide whether an SQLException is rethrown. The four
 * lookup methods share the lock object in secondary, and launchIfIdle reuses secondary to remember
 * its last job.
 */
package app.core4

import kotlinx.coroutines.launch
import android.content.Intent
import android.database.SQLException
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import app.actions.ActionCoroutine
import app.blocks.SuspendBlock
import app.calls.MemberSessions
import app.calls.NetworkCalls
import app.content.PlayableTrack
import app.filter.ShowFilter
import app.helpers.ResultHelpers
import app.logging.ErrorReporter
import app.member.MemberSession
import app.model.ScheduleEntry
import app.network.RequestTimeout
import app.offline.cleanup.OfflineContentManager
import app.playback.DefaultPlaybackInfoProducer
import playback.PlaybackInfoProducer
import app.resolve.Failure
import app.result.Outcome
import app.resolve.Success
import app.schedule.ScheduleRepository
import app.search.SearchShowsBlock
import app.shows.ShowsRepository
import analytics2.SessionDelegate
import app.urls.PremiumPageUrls
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto
import com.google.android.gms.internal.firebase_auth_api.zzadk
import com.google.android.gms.measurement.internal.zzno
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.internal.GenericIdpActivity
import org.joda.time.DateTime
import app.core4.d2_2
import app.core4.e1_2
import app.core4.l0_2
import app.core4.t_2
import app.core4.y1_2
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlin.Pair

/**
 * Which of these interfaces are meaningful depends on the constructor used, since each override
 * reads the slots with its own casts.
 */
class ProxyHolder : h1.h_2, com.bumptech.glide.load.data.c_2, gn.k_2, ex.b_2, OnCompleteListener<Any?> {

    companion object {

        /**
         * Builds the category from an optional application id in primary and optional namespaces
         * in secondary, separated by slashes and ending in //ALLOW_IPV6. Traced: id "ab" with
         * namespaces [x, y] gives CATEGORY_CAST/AB/x,y//ALLOW_IPV6. Id "ab" alone gives
         * CATEGORY_CAST/AB///ALLOW_IPV6. Neither gives CATEGORY_CAST////ALLOW_IPV6.
         */
        @JvmStatic
        fun castControlCategory( holder : ProxyHolder ) : String {

            val appId = holder.primary as String?
            val namespaces = holder.secondary as Collection<String>?

            val builder = StringBuilder( "com.google.android.gms.cast.CATEGORY_CAST" )

            if ( appId != null ) {

                val upperId = appId.uppercase( Locale.ROOT )

                // The id must be non-empty hex after uppercasing. "abc1" passes as ABC1, while an
                // empty id or "xyz" throws.
                if ( !upperId.matches( Regex( "[A-F0-9]+" ) ) ) {

                    throw IllegalArgumentException( "Invalid application ID: $appId" )
                }

                builder.append( "/" ).append( upperId )
            }

            if ( namespaces != null ) {

                // A non-null but empty collection is rejected, whereas null simply leaves out the
                // namespace section.
                if ( namespaces.isEmpty() ) {

                    throw IllegalArgumentException( "Must specify at least one namespace" )
                }

                // Without an id, an extra slash keeps the namespace section in its place:
                // namespaces [x] alone give CATEGORY_CAST//x//ALLOW_IPV6.
                if ( appId == null ) {

                    builder.append( "/" )
                }

                builder.append( "/" )

                // Holds 1 until the first namespace is written, so commas appear only between
                // items.
                var first = 1

                for ( item in namespaces ) {

                    var namespace = item

                    yr.a_2.b( namespace )

                    if ( first == 0 ) {

                        builder.append( "," )
                    }

                    // Characters outside the allowed set are percent-encoded
                    if ( !yr.a_2.a.matcher( namespace ).matches() ) {

                        // Each character other than ASCII letters, digits, _, -, . and : becomes %
                        // followed by four lowercase hex digits of its code, so a space becomes
                        // %0020.
                        val builder2 = StringBuilder( namespace.length )

                        for ( index in 0 until namespace.length ) {

                            val charAt = namespace[index]

                            if ( charAt in 'A'.code.toChar()..'Z'.code.toChar() ||
                                    charAt in 'a'.code.toChar()..'z'.code.toChar() ||
                                    charAt in '0'.code.toChar()..'9'.code.toChar() ||
                                    charAt == '_' || charAt == '-' ||
                                    charAt == '.' || charAt == ':' ) {

                                builder2.append( charAt )
                            }
                            else {

                                builder2.append( String.format( "%%%04x", charAt.code ) )
                            }
                        }

                        namespace = builder2.toString()
                    }

                    builder.append( namespace )

                    first = 0
                }
            }

            // True only when both the id and the namespaces are null. The slash added here,
            // together with the one below, puts four slashes before ALLOW_IPV6.
            if ( 1 != ( if ( namespaces != null ) ( if ( appId == null ) 0 else 1 ) else if ( appId != null ) 1 else 0 ) &&
                    namespaces == null ) {

                builder.append( "/" )
            }

            if ( namespaces == null ) {

                builder.append( "/" )
            }

            return builder.append( "//ALLOW_IPV6" ).toString()
        }

        /**
         * Returns normally when the message mentions unique in any case or contains 2067 or 1555.
         * A null message, or any other message, rethrows the original exception.
         */
        @JvmStatic
        fun rethrowUnlessUniqueViolation( exception : SQLException ) {

            val message = exception.message ?: throw exception

            if ( !(
                    message.contains( "unique", ignoreCase = true ) ||
                    message.contains( "2067" ) ||
                    message.contains( "1555" )
                    ) ) {

                throw exception
            }
        }

        /**
         * primary must be a jw.b_2. Its a becomes the path segment before settings, and the c and
         * b of its b become build_version and display_version, which Uri.Builder encodes.
         */
        @JvmStatic
        @Throws( MalformedURLException::class )
        fun settingsUrl( holder : ProxyHolder ) : URL {

            val builder = Uri.Builder()
                .scheme( "https" )
                .authority( "firebase-settings.crashlytics.com" )
                .appendPath( "spi" )
                .appendPath( "v2" )
                .appendPath( "platforms" )
                .appendPath( "android" )
                .appendPath( "gmp" )

            val appInfo = holder.primary as jw.b_2

            val builder1 = builder
                .appendPath( appInfo.a )
                .appendPath( "settings" )

            val androidInfo = appInfo.b

            val builder2 = builder1
                .appendQueryParameter( "build_version", androidInfo.c )
                .appendQueryParameter( "display_version", androidInfo.b )

            return URL( builder2.build().toString() )
        }
    }

    /**
     * The meaning of this slot is fixed by the constructor used. It is cast on each call, so a
     * mismatch surfaces at the call rather than at construction.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor()

    /**
     * The first argument goes to secondary and the second to primary, which is the reverse of the
     * three-argument form below.
     */
    constructor( secondaryValue: Any?, primaryValue: Any? ) {

        primary = primaryValue
        secondary = secondaryValue
    }

    constructor( primaryValue: Any?, secondaryValue: Any?, value : Boolean ) {

        primary = primaryValue
        secondary = secondaryValue
    }

    /**
     * secondary stays null here. launchIfIdle later stores its last launched job in it.
     */
    constructor( scope : jy.d0_2 ) {

        primary = scope
    }

    constructor( infoProducer: PlaybackInfoProducer, offlineModeContentManager: OfflineContentManager ) {

        primary = infoProducer
        secondary = offlineModeContentManager
    }

    constructor(
        entityInsertAdapter: wp.f_2,
        updateAdapter: ur.c_2
    ) {

        primary = entityInsertAdapter
        secondary = updateAdapter
    }

    /**
     * This fresh object is the monitor that contains, remove, tokenFor and removeByWorkSpecId
     * synchronize on, so their access to the delegate is serialized.
     */
    constructor( delegate : ta.h_2 ) {

        primary = delegate
        secondary = Any()
    }

    constructor( source : ku.l1_2, values : IntArray ) {

        primary = ku.l0_2.r( source )
        secondary = values
    }

    override fun a( options: gn.h_2 ): Int {

        return 2
    }

    /**
     * Forwards the failure only if the generator's f is still this exact load object (an identity
     * check). A callback for any other load is dropped.
     */
    override fun c( exception : Exception ) {

        val generator = secondary as `in`.d0_2
        val loadData = primary as mn.q_2?

        if ( generator.f != null && generator.f === loadData ) {

            val currentGenerator = secondary as `in`.d0_2
            val currentLoadData = primary as mn.q_2

            currentGenerator.b.c( currentGenerator.i, exception, currentLoadData.c, currentLoadData.c.d() )
        }
    }

    /**
     * The action in primary runs only when compareAndSet(1, 1) on the state in secondary returns
     * false.
     */
    override fun cancel() {

        val state = secondary as p1.a_2

        if ( !state.compareAndSet( 1, 1 ) ) {

            val onCancel = primary as b0.i_2

            onCancel.invoke()
        }
    }

    /**
     * The resource must hold a BitmapDrawable. Its bitmap is paired with primary and passed to the
     * encoder in secondary, whose result is returned.
     */
    override fun d( data: Any?, file: File, options: gn.h_2 ): Boolean {

        val resource = data as `in`.z_2<*>
        val encoder = secondary as pn.b_2

        return encoder.d(
            pn.c_2( ( resource.get() as BitmapDrawable ).bitmap, primary as jn.a_2 ),
            file,
            options
        )
    }

    /**
     * Uses the same identity check as c. When data is non-null and the cache strategy accepts the
     * data source, the data is stored in e and b.l(2) is called. Otherwise, including for null
     * data, it goes straight to b.a together with the load's a and c.
     */
    override fun f( data: Any? ) {

        val generator = secondary as `in`.d0_2
        val loadData = primary as mn.q_2?

        if ( generator.f != null && generator.f === loadData ) {

            val currentGenerator = secondary as `in`.d0_2
            val currentLoadData = primary as mn.q_2

            val cacheStrategy = currentGenerator.a.p

            if ( data != null && cacheStrategy.a( currentLoadData.c.d() ) ) {

                currentGenerator.e = data
                currentGenerator.b.l( 2 )
            }
            else {

                currentGenerator.b.a( currentLoadData.a, data, currentLoadData.c, currentLoadData.c.d(), currentGenerator.i )
            }
        }
    }

    /**
     * After this call, the lock-based methods throw on secondary!! and the other casts fail.
     */
    fun clear() {

        primary = null
        secondary = null
    }

    /**
     * Reads the current value from the provider in secondary on each call and returns what its a
     * gives for the DownloadableTrackDto class.
     */
    override fun get(): Any {

        val module = primary as qb.j
        val moshi = (secondary as ex.c_2).get() as ax.g0_2

        return moshi.a( DownloadableTrackDto::class.java )
    }

    /**
     * Lock-guarded. Returns true when the delegate's a map has id as a key.
     */
    fun contains( id : cb.j ) : Boolean {

        synchronized( secondary!! ) {

            val delegate = primary as ta.h_2

            return delegate.a.containsKey( id )
        }
    }

    /**
     * Looks only at the now-playing value at this moment. Anything that is not a PlayableTrack,
     * including null, counts as not available.
     */
    fun isCurrentItemAvailableOffline() : Boolean {

        val producer = primary as DefaultPlaybackInfoProducer

        val value = producer.session.nowPlaying.flow.value

        val track = if ( value is PlayableTrack ) value else null
        if ( track == null ) {

            return false
        }

        val manager = secondary as OfflineContentManager

        return manager.availabilityOf( track.trackId() ).isAvailable()
    }

    /**
     * While the job from the previous launch is still active, the call is ignored. Otherwise the
     * newly launched job replaces the old one in secondary.
     */
    fun launchIfIdle( action : Function1<*,*> ) {

        val job: jy.v1_2? = secondary as jy.d2_2?

        if ( job != null && job.isActive ) {

            return
        }

        val scope = primary as jy.d0_2
        val block = ActionCoroutine( 2, action, null )

        secondary = scope.launch(block = block)
    }

    /**
     * Runs the search through NetworkCalls with the short timeout. On Failure, the error is
     * reported under SearchShowsUseCase with query, page and perPage as string pairs. The outcome
     * is returned unchanged in either case.
     */
    suspend fun searchShows( query : String, page : Long, perPage : Long ) : Outcome<*> {

        val repository = primary as ShowsRepository

        val result = NetworkCalls.execute(
            RequestTimeout.SHORT,
            null,
            SuspendBlock( 25, SearchShowsBlock( repository, query, page, perPage, null, 2 ), null )
        )

        val outcome = result as Outcome<*>

        if ( outcome is Failure ) {

            val error = outcome.error

            val reporter = secondary as ErrorReporter

            val pairs = arrayOf(

                Pair( "query", query ),
                Pair( "page", page.toString() ),
                Pair( "perPage", perPage.toString() )
            )

            reporter.report( error, lx.k0_2.f( *pairs ), "SearchShowsUseCase" )
        }

        return outcome
    }

    /**
     * Without a member, or when the delegate yields no pair, the link ends in a bare question
     * mark. Otherwise key=value is appended after it.
     */
    suspend fun premiumUrl( session : MemberSession? ) : String {

        val urls = secondary as PremiumPageUrls

        val pair =
            MemberSessions.memberOf( session )
                ?.let { member -> ( primary as SessionDelegate ).getQueryParameter( member ) }

        if ( pair != null ) {

            val key = pair.first as String
            val value = pair.second as String

            return "https://www.streaming.example/member/premium?$key=$value"
        }

        return "https://www.streaming.example/member/premium?"
    }

    /**
     * A Failure becomes a failure result carrying the error. Any other outcome that is not a
     * Success throws NoWhenBranchMatchedException.
     */
    suspend fun filterSchedule( time : DateTime ) : Any? {

        val repository = secondary as ScheduleRepository

        val result = repository.getSchedule( time ) as Outcome<*>

        val outcome = result

        if ( outcome !is Success<*> ) {

            if ( outcome is Failure ) {

                val error = outcome.error
                return ResultHelpers.failureOf( error, "exception", error )
            }

            throw kotlin.NoWhenBranchMatchedException()
        }

        // Entries keep their order, and only those whose accepts returns exactly true are kept, so
        // null counts as rejected. For example, 5 entries with 2 accepted yield Success of a
        // 2-item list. An item that is not a ScheduleEntry makes the cast throw.
        val filtered = ArrayList<Any?>()

        for ( item in ( outcome.value as List<*> ) ) {

            val entry = item as ScheduleEntry

            val filter = primary as ShowFilter

            val show = entry.show

            if ( filter.accepts( show ) == true ) {

                filtered.add( item )
            }
        }

        return Success( filtered )
    }

    /**
     * Handles a failed trigger registration. It either only logs, retries soon, retries after a
     * doubling delay, or records the trigger as dropped, depending on two flags read through
     * host.i.T and on the throwable.
     */
    fun onRegisterTriggerFailure( throwable : Throwable ) {

        val trigger = primary as zzno
        val service = secondary as y1_2

        service.I()

        service.w = false

        val host = service.a as e1_2

        // When the M0 check is false, j0 is called and the failure is logged. None of the
        // classification below runs.
        if ( !host.i.T( null, t_2.M0 ) ) {

            service.j0()
            service.zzj().f.b( "registerTriggerAsync failed with throwable", throwable )

            return
        }

        // 1: retriable, 2: retry later with backoff, 3: drop the URI
        val errorKind : Int

        // Detailed classification also needs the K0 check. Without it, every failure is treated as
        // kind 2.
        if ( host.i.T( null, t_2.K0 ) ) {

            val message = throwable.message

            // E is cleared first and set again only for a retriable failure whose message contains
            // Background.
            service.E = false

            errorKind = if ( message != null ) {

                // IllegalStateException, a message containing garbage collected, or a class simply
                // named ServiceUnavailableException gives kind 1. A SecurityException gives kind 3
                // unless its message ends with READ_DEVICE_CONFIG. Everything else, and a null
                // message, gives kind 2.
                if ( throwable is IllegalStateException ||
                    message.contains( "garbage collected" ) ||
                    throwable.javaClass.simpleName == "ServiceUnavailableException" ) {

                    if ( message.contains( "Background" ) ) {

                        service.E = true
                    }

                    1
                }
                else {

                    if ( throwable !is SecurityException ||
                        message.endsWith( "READ_DEVICE_CONFIG" ) ) {

                        2
                    }
                    else {

                        3
                    }
                }
            }
            else {

                2
            }
        }
        else {

            errorKind = 2
        }

        if ( errorKind != 1 ) {

            if ( errorKind != 2 ) {

                if ( errorKind == 3 ) {

                    service.zzj().f.c(
                        "registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                        l0_2.O( host.j().P() ), throwable )

                    // The trigger's b is stored under its c in the array from G().R() and written
                    // back with M. Then the backoff resets and j0 is called.
                    val array = service.G().R()

                    array.put( trigger.c, trigger.b )

                    service.G().M( array )

                    service.B = 1
                    service.j0()
                }
            }
            else {

                // The trigger is queued in e0 before the delay is decided, so it stays queued even
                // when no delayed run is scheduled.
                service.e0().add( trigger )

                // B is the delay in seconds and doubles after each scheduled run: 1, 2, 4, 8, 16,
                // 32, which is six scheduled attempts. At 64 the failure is only logged and B
                // resets to 1.
                if ( service.B <= 32 ) {

                    service.zzj().w.d(
                        "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                        l0_2.O( host.j().P() ),
                        l0_2.O( service.B.toString() ),
                        l0_2.O( throwable.toString() )
                    )

                    val delaySeconds = service.B

                    // C is created on first use and reused for later delays.
                    if ( service.C == null ) {

                        service.C = d2_2( service, host, 0 )
                    }

                    // Converts to milliseconds, so B = 8 schedules 8000.
                    service.C.b( ( delaySeconds * 1000 ).toLong() )

                    service.B = service.B shl 1

                    return
                }

                service.zzj().w.c( "registerTriggerAsync failed. May try later. App ID, throwable",
                    l0_2.O( host.j().P() ), l0_2.O( throwable.toString() ) )

                service.B = 1
            }
        }
        else {

            // A retriable failure resets the backoff and queues the trigger without scheduling a
            // delayed run.
            service.zzj().w.c(
                "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                l0_2.O( host.j().P() ), l0_2.O( throwable.toString() ) )

            service.B = 1
            service.e0().add( trigger )
        }
    }

    /**
     * Lock-guarded. Returns the delegate's c result for the work spec id.
     */
    fun removeByWorkSpecId( workSpecId : String ) : List<*> {

        synchronized( secondary!! ) {

            val delegate = primary as ta.h_2

            return delegate.c( workSpecId )
        }
    }

    /**
     * Opens the sign-in Uri carried by the completed task. Reading task.result throws if the task
     * did not succeed.
     */
    override fun onComplete(task: Task<Any?>) {

        val activity = primary as GenericIdpActivity

        val applicationId = secondary as String

        val intent = Intent( "android.intent.action.VIEW" )

        val packageManager = activity.packageManager

        // When no activity handles a plain VIEW intent, nothing is opened. The error is logged and
        // zzadk.zzb receives the activity and the application id.
        if ( packageManager.resolveActivity( intent, 0 ) == null ) {

            Log.e(
                "GenericIdpActivity",
                "Device cannot resolve intent for: android.intent.action.VIEW"
            )

            zzadk.zzb( activity, applicationId )
        }
        else {

            val list = packageManager.queryIntentServices(
                Intent( "android.support.customtabs.action.CustomTabsService" ), 0 )

            // No Custom Tabs service was found, so the Uri opens in a browser activity with the
            // application id as an extra and two flags added.
            if ( list == null || list.isEmpty() ) {

                val intent1 = Intent( "android.intent.action.VIEW", task.result as Uri )

                intent1.putExtra( "com.android.browser.application_id", applicationId )

                Log.i( "GenericIdpActivity", "Opening IDP Sign In link in a browser window." )
                intent1.addFlags( 1073741824 )
                intent1.addFlags( 268435456 )

                activity.startActivity( intent1 )
            }
            else {

                // A Custom Tabs service exists, so the intent from vn.s_2(6).c() gets the Uri as
                // its data and is started through p4.a_2.
                val tabIntent = vn.s_2( 6 ).c()

                Log.i( "GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab." )

                val result = task.result as Uri

                val launchIntent = tabIntent.b as Intent
                launchIntent.data = result

                p4.a_2.startActivity( activity, launchIntent, null )
            }
        }
    }

    /**
     * Lock-guarded. Returns the delegate's d result for id, which may be null.
     */
    fun remove( id : cb.j ) : ua.i_2? {

        synchronized( secondary!! ) {

            val delegate = primary as ta.h_2

            return delegate.d( id )
        }
    }

    /**
     * Lock-guarded. Unlike remove, the result type here is non-null.
     */
    fun tokenFor( id : cb.j ) : ua.i_2 {

        synchronized( secondary!! ) {

            val delegate = primary as ta.h_2

            return delegate.e( id )
        }
    }
}
