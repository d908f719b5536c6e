/*
 * Room entity for table keyvalue: a string primary key with a nullable string value.
 */
package app.keyvalue

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "keyvalue")
data class KeyValue(
    @PrimaryKey
    @ColumnInfo(index = true)
    val key: String,
    val value: String?
)
