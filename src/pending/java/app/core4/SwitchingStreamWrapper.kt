/*
 * Combines up to three collaborators whose roles are chosen by the constructor and recorded in
 * kind. Built with a byte array and a sink, it opens the sink in a, then keeps in owner an object
 * made from the payload and the data spec. Each chunk passed to write is transformed in place by
 * that object and then forwarded, so a must run before write. Built with an o3_2 owner, it routes
 * a finished request to that owner. Built with the session delegate, it builds a URL carrying the
 * member's query parameter.
 */
package app.core4

import android.net.Uri
import app.player.AndroidBuildInfo
import app.member.Member
import analytics2.SessionDelegate
import app.web.UriHelper
import app.core4.o3_2
import app.core4.p0_2
import app.core4.t3_2
import java.util.ArrayList
import kotlin.Pair

class SwitchingStreamWrapper : p0_2, y6.f_2 {

    /**
     * A kind of 0 routes j to owner.w and any other value routes it to owner.q. The other
     * constructors set 3 and 2.
     */
    @JvmField
    val kind : Int

    @JvmField
    val delegate: Any?
    @JvmField
    val payload: Any?

    @JvmField
    var owner: Any? = null

    constructor( memberSsoUrlQueryParameterUseCase : SessionDelegate,
                 uriHelper : UriHelper, buildInformation : AndroidBuildInfo ) {

        kind = 3

        delegate = memberSsoUrlQueryParameterUseCase
        payload = uriHelper
        owner = buildInformation
    }

    constructor( owner : o3_2?, name : String?, payload: Any?, kind : Int ) {

        this.kind = kind

        delegate = name
        this.payload = payload

        this.owner = owner
    }

    constructor( payload : ByteArray?, delegate: z6.b_2? ) {

        kind = 2

        this.delegate = delegate
        this.payload = payload
    }

    /**
     * owner is cleared before the sink closes, so a later write fails at its cast.
     */
    override fun close() {

        owner = null

        val sink = delegate as z6.b_2
        sink.close()
    }

    override fun j(
        source: String?,
        status: Int,
        e: Throwable?,
        body : ByteArray?,
        map: Map<*, *>?
    ) {

        when ( kind ) {

            0 -> {

                val callbacks = owner as o3_2
                callbacks.w( true, status, e, body, delegate as String?, payload as ArrayList<String?>? )
            }

            else -> {

                val callbacks = owner as o3_2
                callbacks.q( delegate as String?, status, e, body, payload as t3_2? )
            }
        }
    }

    override fun a( spec: y6.j ) {

        val sink = delegate as z6.b_2
        sink.a( spec )

        owner = com.google.firebase.messaging.o_2( 1, payload as ByteArray?, spec.h, spec.b + spec.f )
    }

    override fun write( buffer: ByteArray, offset: Int, length: Int ) {

        val cipher = owner as com.google.firebase.messaging.o_2

        val ignoredValue = v6.e0_2.a
        cipher.i( buffer, offset, length, buffer, offset )

        val sink = delegate as z6.b_2
        sink.write( buffer, offset, length )
    }

    /**
     * Concatenates baseUrl and path, treating a null path as empty, parses the result into
     * helper.builder and appends the member pair. If parsing throws, the trace is printed and
     * helper.builder keeps its earlier value.
     */
    suspend fun buildUri( member : Member, path: String? ): String {

        val useCase = delegate as SessionDelegate
        val pair = useCase.getQueryParameter( member ) as Pair<*,*>

        val helper = payload as UriHelper
        val buildInfo : AndroidBuildInfo = owner as AndroidBuildInfo

        val sb = StringBuilder().append( buildInfo.baseUrl )

        val uriString = sb.append( path ?: "" ).toString()

        try {

            helper.builder = Uri.parse( uriString ).buildUpon()
        }
        catch ( e : Exception ) {

            e.printStackTrace()
        }

        val key = pair.first as String
        val value = pair.second as String

        val builder1 = helper.builder as Uri.Builder?
        if ( builder1 != null ) {

            builder1.appendQueryParameter( key, value )
        }

        val builder2 = helper.builder as Uri.Builder?

        return builder2?.build().toString()
    }
}
