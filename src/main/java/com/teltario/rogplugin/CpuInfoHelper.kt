/*
 * Reads CPU frequency values from Linux cpufreq sysfs files and turns them into short text with a
 * unit. readCpuFreq resolves a key through freqPaths and parses that file. formatFrequency scales
 * the number by powers of 1000 through ScaledValue and formats it for the context's locale.
 * getBoostedCpuUsage chains these two and picks an MHz or GHz suffix from the formatted number.
 */
package com.teltario.rogplugin

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object CpuInfoHelper {
    enum class CpuFreqKey {
        E_CPU4_SCALING_CUR_FREQ,
        E_CPU4_CPUINFO_MAX,
        E_CPU4_CPUINFO_MIN,
        E_CPUPOLICY_MIN
    }

    /**
     * Every CpuFreqKey has an entry here, so getValue in readCpuFreq finds a path for each key.
     */
    @JvmField
    val freqPaths: HashMap<CpuFreqKey, String> = hashMapOf(
        Pair(CpuFreqKey.E_CPU4_SCALING_CUR_FREQ, "/sys/devices/system/cpu/cpu4/cpufreq/scaling_cur_freq"),
        Pair(CpuFreqKey.E_CPU4_CPUINFO_MAX, "/sys/devices/system/cpu/cpu4/cpufreq/cpuinfo_max_freq"),
        Pair(CpuFreqKey.E_CPU4_CPUINFO_MIN, "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"),
        Pair(CpuFreqKey.E_CPUPOLICY_MIN, "/sys/devices/system/cpu/cpufreq/policy7/scaling_min_freq"))

    @JvmStatic
    fun getBoostedCpuUsage(context: Context): String {
        Log.v("CpuInfoHelper", "getBoostedCpuUsage")

        // Example: a file holding 1200000 formats to "1.20" and ends as "1.20GHz", while 600000
        // formats to "600" and ends as "600MHz".
        val cpuPolicyMin: Int = readCpuFreq(CpuFreqKey.E_CPUPOLICY_MIN)
        val frequency = formatFrequency(context, cpuPolicyMin.toLong())

        var frequencyFloat = 0F
        try {
            val nf: NumberFormat = NumberFormat.getNumberInstance(Locale.getDefault())
            val number: Number? = nf.parse(frequency)
            if (number != null) {
                frequencyFloat = number.toFloat()
            }
        } catch (e: Exception) {
            // unparsable text keeps the value at 0
        }

        Log.v("CpuInfoHelper", "getBoostedCpuUsage return $frequencyFloat")
        // A parsed value above 5 is labelled MHz; anything else is labelled GHz, including text
        // that failed to parse.
        return if (frequencyFloat > 5) {
            frequency + "MHz"
        } else {
            frequency + "GHz"
        }
    }

    /**
     * Keeps the integer from the last line read, so it returns 0 for an empty file or when opening
     * or reading throws an IOException, which is printed and swallowed.
     */
    fun readCpuFreq(key: CpuFreqKey): Int {
        var freq = 0

        try {
            Log.v("CpuInfoHelper", "reading from ${freqPaths.getValue(key)}")
            BufferedReader(InputStreamReader(FileInputStream(File(freqPaths.getValue(key))))).use {
                while (true) {
                    val line: String = it.readLine() ?: break
                    freq = line.toInt()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return freq
    }

    /**
     * Returns an empty string for a null context; otherwise it uses the first locale of the
     * context's configuration.
     */
    fun formatFrequency(context: Context?, frequency: Long): String {
        if (context == null) {
            return ""
        }

        val locale: Locale = context.resources.configuration.locales[0]
        // With flags 0, every value that was scaled at least once and ends below 100 gets two
        // decimals.
        val scaledValue: ScaledValue = ScaledValue.create(frequency, 0)

        val format: NumberFormat = NumberFormat.getInstance(locale)
        format.minimumFractionDigits = scaledValue.decimals
        format.maximumFractionDigits = scaledValue.decimals
        // Grouping is off, so values such as 1200 print without thousands separators, which keeps
        // the text readable by the parse in getBoostedCpuUsage.
        format.isGroupingUsed = false

        if (format is DecimalFormat) {
            format.roundingMode = RoundingMode.HALF_UP
        }

        return format.format(scaledValue.value)
    }

    private class ScaledValue private constructor(val value: Float, val decimals: Int, roundedValue: Long) {

        companion object ScaledValueFactory {
            // Divides by 1000 while the value is above 900 and picks how many decimals to show
            fun create(value: Long, flags: Int): ScaledValue {
                // Works on the magnitude and restores the sign at the end, so -1200000 scales the
                // same way as 1200000.
                val isNegative: Boolean = value < 0L
                var v: Float = if (isNegative) (-value).toFloat() else value.toFloat()
                val decimals: Int
                var maxValue = 900F

                var divisor = 1L

                // At most five divisions apply, so divisor ends between 1 and 10^15; 1200000 takes
                // two of them, leaving v = 1.2 and divisor 1000000.
                if (v > maxValue) {
                    divisor *= 1000L
                    v /= 1000F
                }

                if (v > maxValue) {
                    divisor *= 1000L
                    v /= 1000F
                }

                if (v > maxValue) {
                    divisor *= 1000L
                    v /= 1000F
                }

                if (v > maxValue) {
                    divisor *= 1000L
                    v /= 1000F
                }

                if (v > maxValue) {
                    divisor *= 1000L
                    v /= 1000F
                }

                var precision: Int
                // Unscaled values and values of 100 or more show no decimals, and values below 1
                // show two; between 1 and 100, flag bit 1 picks fewer decimals, otherwise two.
                if (divisor == 1L || v >= 100) {
                    precision = 1
                    decimals = 0
                } else if (v < 1) {
                    precision = 100
                    decimals = 2
                } else if (v < 10) {
                    if (flags and 1 != 0) {
                        precision = 10
                        decimals = 1
                    } else {
                        precision = 100
                        decimals = 2
                    }
                } else {
                    if (flags and 1 != 0) {
                        precision = 1
                        decimals = 0
                    } else {
                        precision = 100
                        decimals = 2
                    }
                }

                if (isNegative) {
                    v = -v
                }

                // With flag bit 2 set, v is rounded to the chosen precision and scaled back by
                // divisor: v 1.2, precision 100 and divisor 1000000 give 1200000.
                val roundedValue: Long = if (flags and 2 != 0) {
                    Math.round(precision * v) * divisor / precision
                } else {
                    0L
                }

                return ScaledValue(v, decimals, roundedValue)
            }
        }
    }
}
