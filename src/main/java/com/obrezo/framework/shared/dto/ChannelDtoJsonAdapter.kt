/*
 * Converts ChannelDto to and from a JSON object with Moshi. fromJson walks the object's keys once.
 * It matches each key against the options table, reads the value with the adapter for its type,
 * and keeps the result in a local. After the object closes, it throws if any of the four required
 * properties (id, key, name, images) is still unset, then builds the DTO. toJson writes all eleven
 * properties back under the same JSON names in a fixed order. The adapters are resolved once at
 * construction and shared by every call.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

class ChannelDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelDto>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this order; inserting or reordering a name means renumbering those
     * branches. The snake_case entries are the JSON names of camelCase properties.
     */
    private val options: Options = Options.of(
        "id",
        "key",
        "name",
        "images",
        "assetId",
        "assetUrl",
        "channel_director",
        "description",
        "similar_channels",
        "ad_dfp_unit_id",
        "channel_filter_ids"
    )
    /**
     * Adapters are looked up by type and annotations, so one adapter per type serves several
     * properties: keyAdapter also reads name, and assetUrlAdapter reads every optional String.
     */
    private val idAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    private val keyAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "key")
    private val imagesAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            ),
            emptySet(),
            "images"
        )
    /**
     * The boxed Long type lets assetId hold null, unlike the primitive adapter used for the
     * required id.
     */
    private val assetIdAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "assetId")
    private val assetUrlAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "assetUrl")
    private val similarChannelsAdapter: JsonAdapter<List<SimilarChannelDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SimilarChannelDto::class.java
            ),
            emptySet(),
            "similarChannels"
        )
    private val channelFilterIdsAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "channelFilterIds"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChannelDto)"
    }

    /**
     * A key seen twice keeps its last value, because each branch simply overwrites its local.
     * Optional properties end up null whether they are absent or sent as null. The four required
     * ones fail on a null inside the loop and with a missing-property error after it.
     */
    override fun fromJson(reader: JsonReader): ChannelDto {
        var id: Long? = null
        var key: String? = null
        var name: String? = null
        var images: Map<String, String>? = null
        var assetId: Long? = null
        var assetUrl: String? = null
        var channelDirector: String? = null
        var description: String? = null
        var similarChannels: List<SimilarChannelDto>? = null
        var adDfpUnitId: String? = null
        var channelFilterIds: List<Long>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // The first argument is the Kotlin property name and the second is the JSON
                    // name, so the error reports both.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    key = keyAdapter.fromJson(reader)
                    if (key == null) throw Util.unexpectedNull("key", "key", reader)
                }
                2 -> {
                    name = keyAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    images = imagesAdapter.fromJson(reader)
                    if (images == null) throw Util.unexpectedNull("images", "images", reader)
                }
                4 -> assetId = assetIdAdapter.fromJson(reader)
                5 -> assetUrl = assetUrlAdapter.fromJson(reader)
                6 -> channelDirector = assetUrlAdapter.fromJson(reader)
                7 -> description = assetUrlAdapter.fromJson(reader)
                8 -> similarChannels = similarChannelsAdapter.fromJson(reader)
                9 -> adDfpUnitId = assetUrlAdapter.fromJson(reader)
                10 -> channelFilterIds = channelFilterIdsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names return -1, and both the name and its whole value, nested or
                    // not, must be consumed so the next key is read in step. For example,
                    // {"id":5,"key":"a","name":"b","images":{},"extra":[1,2]} skips extra and
                    // yields a ChannelDto whose seven optional fields are null.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run only after endObject so that keys may arrive in any order; an object
        // lacking images fails here even if everything else is valid.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (key == null) throw Util.missingProperty("key", "key", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)
        if (images == null) throw Util.missingProperty("images", "images", reader)

        return ChannelDto(
            id = id,
            key = key,
            name = name,
            images = images,
            assetId = assetId,
            assetUrl = assetUrl,
            channelDirector = channelDirector,
            description = description,
            similarChannels = similarChannels,
            adDfpUnitId = adDfpUnitId,
            channelFilterIds = channelFilterIds
        )
    }

    /**
     * Null optional values are still passed to their adapters after the name is written; whether
     * they appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ChannelDto?) {
        // Only a non-null DTO is accepted; a caller writing a nullable value needs the nullSafe
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("key")
        keyAdapter.toJson(writer, value_.key)
        writer.name("name")
        keyAdapter.toJson(writer, value_.name)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("assetId")
        assetIdAdapter.toJson(writer, value_.assetId)
        writer.name("assetUrl")
        assetUrlAdapter.toJson(writer, value_.assetUrl)
        writer.name("channel_director")
        assetUrlAdapter.toJson(writer, value_.channelDirector)
        writer.name("description")
        assetUrlAdapter.toJson(writer, value_.description)
        writer.name("similar_channels")
        similarChannelsAdapter.toJson(writer, value_.similarChannels)
        writer.name("ad_dfp_unit_id")
        assetUrlAdapter.toJson(writer, value_.adDfpUnitId)
        writer.name("channel_filter_ids")
        channelFilterIdsAdapter.toJson(writer, value_.channelFilterIds)
        writer.endObject()
    }
}
