package app.net.ip

import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Day and time strings in the device's time zone. today(), getCurrentDate() and dateYMD give the
 * same "yyyy-MM-dd" day, the key of the activity records.
 */
object TimeUtils {
    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    val instance: TimeUtils
        get() = this

    val dateYMD: String
        get() = today()

    fun today(): String = StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")

    fun getCurrentDate(): String = today()

    fun now(): String = StringUtils.formatDate(System.currentTimeMillis(), DATE_TIME)

    /**
     * Seconds from now to an end time given as "yyyy-MM-dd HH:mm:ss"; 0 once it has passed or when
     * it can't be read.
     */
    fun parseEndTime(endTime: String): Long {
        val end = try {
            SimpleDateFormat(DATE_TIME).parse(endTime)!!.time
        } catch (e: ParseException) {
            return 0
        }
        return maxOf(0, (end - System.currentTimeMillis()) / 1000)
    }
}
