/*
 * Builds one JSON payload from queued analytics events and sessions and posts it through
 * AnalyticsService, or finishes the send locally when either queue is empty. Map values are joined
 * into the payload, while map keys are collected into lists that go to SessionPingCallback along
 * with the enqueued call. The body is plain UTF-8 JSON only when cleartextAllowed is true and
 * encodeBody is false; otherwise it is a CLHaze-processed body with IC-Post headers. service must
 * hold an AnalyticsService before sendEvents runs with two non-empty maps.
 */
package com.calvotro.myweek

import com.calvotro.clhaze.CLHaze
import java.math.BigDecimal
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@Suppress("LocalVariableName")
class AnalyticsSender {
    /**
     * When true, forces the encoded body even for a sender built with the no-argument constructor.
     */
    var encodeBody = false

    // The analytics service sendEvents() sends through.
    var service: Any? = null
    var tlsVersions: Array<String?>? = null
    var cleartextAllowed = false

    /**
     * This constructor is the only one that sets cleartextAllowed; a sender from the Int
     * constructor sends the encoded body.
     */
    constructor() {
        cleartextAllowed = true
    }

    constructor(unused: Int)

    /**
     * Both maps are read in insertion order. Values are inserted without escaping, so each must
     * already be a JSON fragment.
     */
    fun sendEvents(allEventsListMap: LinkedHashMap<String, String>,allSessionsListMap: LinkedHashMap<String, String> ) {
        val events = ArrayList<String>(allEventsListMap.size)
        val iterators = allEventsListMap.entries.iterator()
        while (iterators.hasNext()) {
            val (key, _) = iterators.next()
            events.add(key)
        }
        val sessions = ArrayList<String>(allSessionsListMap.size)
        val iterators2 = allSessionsListMap.entries.iterator()
        while (iterators2.hasNext()) {
            val (key, _) = iterators2.next()
            sessions.add(key)
        }
        if (allEventsListMap.isNotEmpty() && allSessionsListMap.isNotEmpty()) {
            // Stays empty on the plain JSON path; only the encoded path adds headers.
            val headers = LinkedHashMap<String, String>()
            val sb = StringBuilder()
            // With event values {a} and {b}, the builder holds {"events": [{a},{b}] once the comma
            // is deleted. The non-empty check above guarantees that the deleted character is a
            // trailing comma.
            sb.append("{" + "\"" + "events" + "\"" + ": [")
            for (value in allEventsListMap.values) {
                sb.append(value+",")
            }
            sb.deleteCharAt(sb.length - 1)
            sb.append("],"  + "\"" + "sessions" + "\"" +": [")
            for (value in allSessionsListMap.values) {
                sb.append(value+",")
            }
            sb.deleteCharAt(sb.length - 1)
            // Seconds with three decimals: 12345678 ms becomes "12345.678".
            val time = BigDecimal(System.currentTimeMillis()).divide(BigDecimal(1000), 3, java.math.BigDecimal.ROUND_HALF_UP).toString()
            // trimIndent drops the blank first and last lines, leaving ],"timestamp":
            // "12345.678"}, which closes the sessions array and the object.
            sb.append(("\n                      ],\"timestamp\": \"" + time + "\"}\n        ").trimIndent())
            val payload = sb.toString()
            // Plain JSON body, or a deflated and encoded body marked by the IC-Post headers
            val requestBody: RequestBody = if (cleartextAllowed && !encodeBody) {
                var mediaType = "application/json".toMediaTypeOrNull()
                var charset = Charsets.UTF_8
                if (mediaType != null) {
                    // A bare application/json type carries no charset parameter, so the type is
                    // rewritten with charset=utf-8 and the UTF-8 default is kept.
                    val resolvedCharset = mediaType.charset(null)
                    if (resolvedCharset == null) {
                        mediaType = "$mediaType; charset=utf-8".toMediaTypeOrNull()
                    } else {
                        charset = resolvedCharset
                    }
                }
                val bytes = payload.toByteArray(charset)
                val length = bytes.size
                okhttp3.internal.checkOffsetAndCount(bytes.size.toLong(), 0L, length.toLong())
                bytes.toRequestBody(mediaType, 0, length)
            } else {
                // Minutes since the epoch, so 12345678 ms gives 205. The same string goes into the
                // header and into CLHaze.encode.
                val time_at = System.currentTimeMillis() / 60000L
                headers["IC-Post-At"] = time_at.toString()
                headers["IC-Post-Z"] = "1"
                // A thrown exception is printed and yields null, which the !! below turns into a
                // NullPointerException.
                val ucsPayload: ByteArray? = try {
                    val deflated: ByteArray = CLHaze.Deflate(payload.toByteArray(charset("UTF-8")))
                    CLHaze.encode("track", deflated, time_at.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                ucsPayload!!.toRequestBody("application/json".toMediaTypeOrNull())
            }
            // By this point service must hold the AnalyticsService; null raises
            // UninitializedPropertyAccessException.
            val service = this.service as AnalyticsService?
                ?: throw UninitializedPropertyAccessException("lateinit property mAnalyticsService has not been initialized")
            // The callback gets the key lists. This path returns without touching AnalyticsState.
            service.pingAppSession(requestBody, AnalyticsParams.queryParams, headers)
                .enqueue(SessionPingCallback(events, sessions))
            return
        }
        // Nothing to send
        val deleteLocalData = false
        // Reached when either map is empty. The send is marked finished, sendCount is incremented
        // and isSending is cleared.
        AnalyticsState.onSendFinished()
        if (deleteLocalData) {
            AnalyticsState.onDeleteLocalData(events, sessions)
        }
        AnalyticsState.sendCount++
        AnalyticsState.isSending = false
    }

}
