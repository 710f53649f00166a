/*
 * Fills each row of a RecyclerView list of hourly forecasts from one HourlyForecasrModel per
 * position. onCreateViewHolder inflates the row layout, and ViewHolder looks up its views once.
 * onBindViewHolder then reads the model, formats each field and picks units from the user's saved
 * choices. Those choices come from Global.getPrefString with the SELECTION_* keys in Constants.
 * Unit conversion and time formatting go to Global's static helpers, so model values in
 * Fahrenheit, inches and mph are converted only for display.
 */
package com.norritra.weatherapp.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritra.weatherapp.Model.HourlyForecasrModel;
import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Constants;
import com.norritra.weatherapp.Utils.Global;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class HourlyForecastDetailsAdapter extends RecyclerView.Adapter<HourlyForecastDetailsAdapter.ViewHolder> {
    private Activity ctx;
    /**
     * After construction this holds the caller's own list by reference, so later changes to that
     * list appear here once the RecyclerView is notified. It must not be null, since getItemCount
     * and onBindViewHolder use it directly.
     */
    private ArrayList<HourlyForecasrModel> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Built from the activity passed in, so every preference read during binding goes to that
     * context's default SharedPreferences.
     */
    Global global;

    public HourlyForecastDetailsAdapter(Activity context, ArrayList<HourlyForecasrModel> items) {
        this.ctx = context;
        this.items = items;
        global = new Global(ctx);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public HourlyForecastDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hourly_forecast_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        HourlyForecasrModel hourlyData = items.get(position);
        // Keeps at most two decimals and drops trailing zeros: a humidity of 0.6543 becomes 65.43,
        // and 0.5 becomes 50.
        DecimalFormat df = new DecimalFormat("##.##");
        holder.txtHourlyDetailsHumidity.setText(df.format((hourlyData.getHumidity() * 100)) + "%");

        // Saved values are matched against the label resources ignoring case. Any value other than
        // the inch label takes the metric branch, so 0.1 in is shown as 2.54 mm.
        if (global.getPrefString(Constants.SELECTION_PRECIPITATION).equalsIgnoreCase(ctx.getResources().getString(R.string.str_inch))) {
            holder.txtHourlyDetailsPrecipitation.setText(df.format(hourlyData.getPrecipIntensity()) + " in");
        } else {
            holder.txtHourlyDetailsPrecipitation.setText(Global.convertInch_To_MM(hourlyData.getPrecipIntensity()) + " mm");
        }

        // Wind speed and gust are the hour's own, stored in mph and shown in the chosen unit.
        if (global.getPrefString(Constants.SELECTION_WIND_SPEED).equalsIgnoreCase(ctx.getResources().getString(R.string.str_mph))) {
            holder.txtHourlyDetailsWindSpeed.setText(hourlyData.getWindSpeed() + " mph");
            holder.txtHourlyDetailsWindGust.setText("" + hourlyData.getWindGust() + " mph");
        } else {
            // With the 1.609 factor and two decimals, 10 mph is shown as 16.09 kmh.
            double windSpeed = hourlyData.getWindSpeed();
            holder.txtHourlyDetailsWindSpeed.setText(Global.convertMPH_To_Kmh(windSpeed) + " kmh");
            holder.txtHourlyDetailsWindGust.setText(Global.convertMPH_To_Kmh(hourlyData.getWindGust()) + " kmh");
        }

        // The bearing is a direction in degrees.
        holder.txtHourlyDetailsWindBearing.setText(hourlyData.getWindBearing() + "\u00B0");
        // Visibility is printed as the raw double, with no unit suffix and no rounding.
        holder.txtHourlyDetailsVisibility.setText(String.valueOf(hourlyData.getVisibility()));
        holder.txtHourlyDetailsDevPoint.setText("" + hourlyData.getDewPoint() + "\u00B0");
        // Cloud cover is a fraction like humidity, so 0.4 is shown as 40 %.
        holder.txtHourlyDetailsCloudCover.setText("" + df.format((hourlyData.getCloudCover() * 100)) + " %");
        holder.txtHourlyDetailsPressure.setText("" + hourlyData.getPressure() + " hPa");
        holder.txtHourlyDetailsUVIndex.setText("" + hourlyData.getUvIndex());


        // The model time is in epoch seconds, so it is scaled to milliseconds before the Date is
        // built.
        long time = hourlyData.getTime();
        Date date_current_time = new Date(time * 1000L);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        simple.setTimeZone(TimeZone.getDefault());
        String localTime = simple.format(date_current_time);

        // The formatted text is split on spaces, and its first token is the yyyy-MM-dd date used
        // for the date view below.
        String[] arrStr = localTime.split(" ");
        String current_getDate = arrStr[0];


        // Only the 24-hour label picks HH:mm. Any other saved value shows the 12-hour form from
        // Global, which is null if its re-parse fails.
        if (global.getPrefString(Constants.SELECTION_TIME_FORMAT).equalsIgnoreCase(ctx.getResources().getString(R.string.str_24hour))) {
            holder.txtHourlyDetailsTime.setText(Global.returnFormatedTime(hourlyData.getTime()));
        } else {
            holder.txtHourlyDetailsTime.setText(Global.convert24_to_12_hour(hourlyData.getTime()));
        }

        holder.txtHourlyDetailsDate.setText(current_getDate);

        // The # pattern rounds to a whole degree, so 71.6 is shown as 72°F. The Celsius path gives
        // (71.6 - 32) * 5 / 9 = 22°C.
        DecimalFormat df2 = new DecimalFormat("#");

        if (global.getPrefString(Constants.SELECTION_TEMPERATURE).equalsIgnoreCase(ctx.getResources().getString(R.string.str_fahrenheit))) {
            String temperatuer_fernhite = String.valueOf(df2.format(hourlyData.getTemperature()));
            holder.txtHourlyDetailsTemperature.setText("" + temperatuer_fernhite + "\u00B0F");
        } else {
            holder.txtHourlyDetailsTemperature.setText("" + Global.convertFernhitToCelcis(hourlyData.getTemperature()) + "\u00B0C");
        }

        // getIcon must not be null, since equalsIgnoreCase is called on it. partly-cloudy-night
        // reuses the clear-night drawable, and any unlisted icon name falls back to the
        // temperature drawable.
        if (hourlyData.getIcon().equalsIgnoreCase("clear-day")) {
            holder.imgHourlyDetailsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_day_orange));
        } else if (hourlyData.getIcon().equalsIgnoreCase("clear-night")) {
            holder.imgHourlyDetailsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_night));
        } else if (hourlyData.getIcon().equalsIgnoreCase("partly-cloudy-day")) {
            holder.imgHourlyDetailsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_partially_cloudy_day));
        } else if (hourlyData.getIcon().equalsIgnoreCase("cloudy")) {
            holder.imgHourlyDetailsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_cloudy));
        } else if (hourlyData.getIcon().equalsIgnoreCase("rain")) {
            holder.imgHourlyDetailsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_rain_atmos));
        } else if (hourlyData.getIcon().equalsIgnoreCase("partly-cloudy-night")) {
            holder.imgHourlyDetailsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_night));
        } else {
            holder.imgHourlyDetailsIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_temperature_indigo));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, View view, int id);
    }

    /**
     * Finds every row view once when the holder is created, so rebinding a recycled row only sets
     * text and images.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHourlyDetailsTime;
        TextView txtHourlyDetailsDate, txtHourlyDetailsTemperature, txtHourlyDetailsHumidity, txtHourlyDetailsPrecipitation, txtHourlyDetailsWindBearing, txtHourlyDetailsVisibility, txtHourlyDetailsWindSpeed, txtHourlyDetailsDevPoint, txtHourlyDetailsCloudCover, txtHourlyDetailsPressure, txtHourlyDetailsUVIndex, txtHourlyDetailsWindGust;
        ImageView imgHourlyDetailsIcon;

        public ViewHolder(View v) {
            super(v);
            imgHourlyDetailsIcon = v.findViewById(R.id.imgHourlyDetailsIcon);

            txtHourlyDetailsTime = v.findViewById(R.id.txtHourlyDetailsTime);
            txtHourlyDetailsDate = v.findViewById(R.id.txtHourlyDetailsDate);
            txtHourlyDetailsTemperature = v.findViewById(R.id.txtHourlyDetailsTemperature);
            txtHourlyDetailsHumidity = v.findViewById(R.id.txtHourlyDetailsHumidity);
            txtHourlyDetailsPrecipitation = v.findViewById(R.id.txtHourlyDetailsPrecipitation);
            txtHourlyDetailsWindBearing = v.findViewById(R.id.txtHourlyDetailsWindBearing);
            txtHourlyDetailsVisibility = v.findViewById(R.id.txtHourlyDetailsVisibility);
            txtHourlyDetailsWindSpeed = v.findViewById(R.id.txtHourlyDetailsWindSpeed);

            txtHourlyDetailsDevPoint = v.findViewById(R.id.txtHourlyDetailsDevPoint);
            txtHourlyDetailsCloudCover = v.findViewById(R.id.txtHourlyDetailsCloudCover);
            txtHourlyDetailsPressure = v.findViewById(R.id.txtHourlyDetailsPressure);
            txtHourlyDetailsUVIndex = v.findViewById(R.id.txtHourlyDetailsUVIndex);
            txtHourlyDetailsWindGust = v.findViewById(R.id.txtHourlyDetailsWindGust);
        }
    }
}
