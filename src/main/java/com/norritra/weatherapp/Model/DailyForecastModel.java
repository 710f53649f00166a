/*
 * Holds one day of forecast values in plain fields that are filled through setters and read back
 * through getters. Times are seconds since the epoch; the tests multiply them by 1000 before
 * building a Date. Temperatures, precipitation and wind stay in the answer's own units
 * (Fahrenheit, inches, miles per hour), and Global converts them only when they are shown, so
 * setters must receive raw values and never already-converted ones. Several fields have a setter
 * but no getter; a serializer that reads fields directly, as Gson does, still writes them out.
 */
package com.norritra.weatherapp.Model;

/**
 * One day of the forecast. Gson stores lists of it by field name and the screens read them back
 * with org.json by the same names, so each field is named after its key in the forecast answer.
 */
public class DailyForecastModel {
    /**
     * Start of the day in epoch seconds; the daily rows format it as a weekday name and as MM/dd
     * after multiplying by 1000.
     */
    private long time;
    private String summary;
    /**
     * Kept as the answer's icon word, for example "rain"; which picture a word gets is decided
     * where it is drawn, not here.
     */
    private String icon;
    /**
     * Sunrise in epoch seconds; the home screen shows the first day's value in 12-hour or 24-hour
     * form, as chosen in settings.
     */
    private long sunriseTime;
    private long sunsetTime;
    private double moonPhase;
    /**
     * Precipitation in inches; with the default unit the daily details row shows it in
     * millimetres, so 0.5 becomes 12.7 mm.
     */
    private double precipIntensity;
    private double precipIntensityMax;
    private double precipProbability;
    /**
     * Day's high in Fahrenheit. The home screen's maximum, the first daily row and the details row
     * all show it, converted to Celsius by default, or rounded to a whole number when Fahrenheit
     * is chosen.
     */
    private double temperatureHigh;
    private long temperatureHighTime;
    /**
     * Day's low in Fahrenheit; it is the home screen's minimum and the first half of the details
     * row's "low - high" range.
     */
    private double temperatureLow;
    private long temperatureLowTime;
    private double apparentTemperatureHigh;
    private long apparentTemperatureHighTime;
    /**
     * Shown in the daily summary list's temperature column and converted like the other
     * temperatures, so a value of 50 shows as 10 with the degree sign and C.
     */
    private double apparentTemperatureLow;
    private long apparentTemperatureLowTime;
    private double dewPoint;
    private double humidity;
    private double pressure;
    /**
     * Miles per hour; the daily details row converts it to km/h by default, so 20 shows as 32.18
     * kmh.
     */
    private double windSpeed;
    private double windGust;
    private long windGustTime;
    private double windBearing;
    private double cloudCover;
    private double uvIndex;
    private long uvIndexTime;
    private double visibility;
    private double ozone;
    /**
     * The screen checks compare against temperatureHigh and temperatureLow, not against this
     * Min/Max pair.
     */
    private double temperatureMin;
    private long temperatureMinTime;
    private double temperatureMax;
    private long temperatureMaxTime;
    private double apparentTemperatureMin;
    private long apparentTemperatureMinTime;
    private double apparentTemperatureMax;
    private long apparentTemperatureMaxTime;

    /**
     * Takes epoch seconds. Milliseconds would push the displayed dates far into the future,
     * because readers multiply by 1000 again.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensityMax(double precipIntensityMax) {
        this.precipIntensityMax = precipIntensityMax;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public void setTemperatureHigh(double temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public double getTemperatureHigh() {
        return temperatureHigh;
    }

    public void setTemperatureHighTime(long temperatureHighTime) {
        this.temperatureHighTime = temperatureHighTime;
    }

    public void setTemperatureLow(double temperatureLow) {
        this.temperatureLow = temperatureLow;
    }

    public double getTemperatureLow() {
        return temperatureLow;
    }

    public void setTemperatureLowTime(long temperatureLowTime) {
        this.temperatureLowTime = temperatureLowTime;
    }

    public void setApparentTemperatureHigh(double apparentTemperatureHigh) {
        this.apparentTemperatureHigh = apparentTemperatureHigh;
    }

    public void setApparentTemperatureHighTime(long apparentTemperatureHighTime) {
        this.apparentTemperatureHighTime = apparentTemperatureHighTime;
    }

    public void setApparentTemperatureLow(double apparentTemperatureLow) {
        this.apparentTemperatureLow = apparentTemperatureLow;
    }

    public double getApparentTemperatureLow() {
        return apparentTemperatureLow;
    }

    public void setApparentTemperatureLowTime(long apparentTemperatureLowTime) {
        this.apparentTemperatureLowTime = apparentTemperatureLowTime;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getPressure() {
        return pressure;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public double getWindGust() {
        return windGust;
    }

    public void setWindGustTime(long windGustTime) {
        this.windGustTime = windGustTime;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public void setUvIndexTime(long uvIndexTime) {
        this.uvIndexTime = uvIndexTime;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public void setTemperatureMinTime(long temperatureMinTime) {
        this.temperatureMinTime = temperatureMinTime;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMaxTime(long temperatureMaxTime) {
        this.temperatureMaxTime = temperatureMaxTime;
    }

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public void setApparentTemperatureMinTime(long apparentTemperatureMinTime) {
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public void setApparentTemperatureMaxTime(long apparentTemperatureMaxTime) {
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
    }
}
