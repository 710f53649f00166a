/*
 * Holds one hour of forecast values in the same units as the daily model: time in epoch seconds,
 * temperature in Fahrenheit, precipitation in inches, wind in miles per hour and probability as a
 * fraction. Values are converted only when drawn, so setters take the answer's raw numbers.
 * Summary, apparent temperature and ozone have setters but no getter.
 */
package com.norritra.weatherapp.Model;

/**
 * One hour of the forecast. Gson stores lists of it by field name and the screens read them back
 * with org.json by the same names, so each field is named after its key in the forecast answer.
 */
public class HourlyForecasrModel {
    /**
     * Epoch seconds; the rows format it as hour and minute in the JVM's default time zone, in
     * 12-hour or 24-hour form.
     */
    private long time;
    private String summary;
    private String icon;
    /**
     * Inches; when inches are chosen, the hourly details row shows at most two decimals followed
     * by " in", so 0.0034 shows as 0 in.
     */
    private double precipIntensity;
    /**
     * A fraction; the home screen's hourly row shows it times 100 as a whole percent, so 0.35
     * shows as 35%.
     */
    private double precipProbability;
    /**
     * Fahrenheit; shown converted to Celsius by default, or rounded to a whole number with the
     * degree sign and F when Fahrenheit is chosen, so 71.6 shows as 72.
     */
    private double temperature;
    private double apparentTemperature;
    private double dewPoint;
    private double humidity;
    private double pressure;
    /**
     * Miles per hour; the hourly details row prints this hour's value as stored with " mph",
     * whatever the current conditions' speed is.
     */
    private double windSpeed;
    private double windGust;
    private double windBearing;
    private double cloudCover;
    private double uvIndex;
    private double visibility;
    private double ozone;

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

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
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

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }
}
