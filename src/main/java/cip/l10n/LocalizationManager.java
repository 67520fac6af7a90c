package cip.l10n;

/**
 * Keeps the phone's user and network locales.
 */
public class LocalizationManager
{
	/**
	 * The words TimeFormatter puts into dates and times, in the user's language.
	 */
	public interface TimeStrings
	{
		String dayOfWeekName(int day);
		String daysText(int numDays);
		String amSuffix();
		String pmSuffix();
		String onDayAt(String dateString, String timeString);
		String todayAt(String timeString);
		String yesterdayAt(String timeString);
	}
}
