/*
 * Converts between Persian calendar dates and day numbers, working in cycles of 2820 years counted
 * from year 474. julianToPersian calls persianToJulian to find each year's start and packs the
 * result into one long.
 */
package com.ixvevel.calendar.utils;

public class PersianCalendarUtils {
	public static long persianToJulian(long year, int month, int day) {
		return ((474L + ceil(year - 474, 2820)) - 1) * 365
				+ (long) Math.floor(((682 * (474 + ceil(year - 474, 2820))) - 110) / 2816.0)
				+ 1029983
				* (long) Math.floor((year - 474) / 2820.0)
				+ 1948320 + (day + ((month < 7) ? month * 31 : (month * 30) + 6));
	}

	public static boolean isPersianLeapYear(int persianYear) {
		return (ceil(682 * (38 + (474 + ceil((persianYear) - 474, 2820))), 2816) < 682);
	}

	public static long julianToPersian(long julianDate) {
		int day;
		long ycycle, aux1, year;
		int month, aux2;

		//Calculate Persian date
		ycycle = julianDate - persianToJulian(475, 0, 1);
		aux1 = ceil(ycycle, 1029983);
		if (aux1 == 1029982) {
			aux2 = 2820;
		} else {
			aux2 = (int) Math.floor(((2816 * aux1) + 1031337) / 1028522.0);
		}
		year = 474 + (2820 * ((long) Math.floor(ycycle / 1029983.0))) + aux2;

		aux1 = 1 + julianDate - persianToJulian(year, 0, 1);
		// aux1 is the 1-based day of the year. The first 186 days fall in 31-day months and later
		// days in 30-day months offset by 6, so day 1 gives month 0.
		if (aux1 <= 186) {
			month = (int) (Math.ceil(aux1 / 31.0) - 1);
		} else {
			month = (int) (Math.ceil((aux1 - 6) / 30.0) - 1);
		}
		day = (int) (julianDate - (persianToJulian(year, month, 1) - 1));
		// Month is zero-based here. Year sits above bit 16, month in bits 8–15 and day in bits
		// 0–7, so year 1400, month 0, day 1 packs to 91750401.
		return (year << 16) | (month << 8) | day;
	}

	/**
	 * Returns a floored remainder that is never negative for positive y, so ceil(-3, 2820) = -3 -
	 * (-1)*2820 = 2817.
	 */
	public static long ceil(double x, double y) {
		return (long) (x - (Math.floor(x / y)) * y);
	}
}
