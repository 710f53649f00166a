/*
 * Groups the shared String names the app uses as keys and request parts. The SELECTION_* values
 * are preference keys: the hourly adapter reads them through Global.getPrefString and compares
 * what is stored against unit labels. Every field is static but not final, so a reassignment
 * anywhere is seen by every later reader.
 */
package com.norritra.weatherapp.Utils;

public class Constants {
    public static String CURRENT_LATITUDE = "YOUR_API_KEY/";
    public static String CURRENT_LONGITUDE = "YOUR_API_KEY/";
    /**
     * Each of these values spells its own field name, as the HOME_* keys below also do, so a key
     * found in stored data maps straight back to its constant.
     */
    public static String ADS_COUNTER = "ADS_COUNTER";
    public static String ADS_COUNTER_ADS_ICON = "ADS_COUNTER_ADS_ICON";
    //Api Constant
    public static String API_KEY = "YOUR_API_KEY/";
    /**
     * The value ends with a slash, so anything appended to it starts a new path segment.
     */
    public static String BASE_URL = "https://api.darksky.net/forecast/";
    /**
     * These four use lowercase values that differ from their field names, unlike the HOME_* keys.
     */
    public static String HOURLY_API_INFORMATION = "hourly_api_information";
    public static String HOURLY_API_INFORMATION_DETAILS = "hourly_api_information_details";
    public static String DAILY_API_INFORMATION = "daily_api_information";
    public static String DAILY_API_INFORMATION_DETAILS = "daily_api_information_details";


    //HomeScreen save data constnalt

    public static String HOME_strCurrentcountryName = "HOME_strCurrentcountryName";
    public static String HOME_strCurrentstateName = "HOME_strCurrentstateName";
    public static String HOME_strCurrentCityName = "HOME_strCurrentCityName";
    public static String HOME_currectlatitude = "HOME_currectlatitude";
    public static String HOME_currectlongitude = "HOME_currectlongitude";
    public static String HOME_offset = "HOME_offset";

    public static String HOME_timezone = "HOME_timezone";
    public static String HOME_apparentTemperature = "HOME_apparentTemperature";
    public static String HOME_cloudCover = "HOME_cloudCover";
    public static String HOME_dewPoint = "HOME_dewPoint";
    public static String HOME_humidity = "HOME_humidity";
    public static String HOME_icon = "HOME_icon";
    public static String HOME_ozone = "HOME_ozone";
    public static String HOME_precipIntensity = "HOME_precipIntensity";
    public static String HOME_precipProbability = "HOME_precipProbability";
    public static String HOME_pressure = "HOME_pressure";
    public static String HOME_summary = "HOME_summary";
    public static String HOME_temperature = "HOME_temperature";
    public static String HOME_time = "HOME_time";
    public static String HOME_uvIndex = "HOME_uvIndex";
    public static String HOME_visibility = "HOME_visibility";
    public static String HOME_windBearing = "HOME_windBearing";
    public static String HOME_windGust = "HOME_windGust";
    public static String HOME_windSpeed = "HOME_windSpeed";


    /**
     * SharedPreferences keys are case-sensitive, so these mixed-case strings must match exactly
     * wherever the choice is saved and read.
     */
    public static String SELECTION_TEMPERATURE = "selecttemperature";
    public static String SELECTION_TIME_FORMAT = "selectiontimeformat";
    public static String SELECTION_PRECIPITATION = "selectPrecipitation";
    public static String SELECTION_WIND_SPEED = "selectwindspeed";
}
