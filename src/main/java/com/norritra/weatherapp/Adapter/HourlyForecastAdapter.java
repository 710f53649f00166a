/*
 * Binds hourly forecast models to rows that show a time, the precipitation chance, a temperature
 * and a weather drawable. The constructor keeps the caller's list and a Global helper, and
 * onCreateViewHolder inflates the hourly row layout. onBindViewHolder reads the time-format and
 * temperature-unit preferences on every bind, so a changed setting shows on the next rebind.
 * Static Global helpers format the time and the Celsius values. The drawable is picked from the
 * icon string, with a temperature image as the fallback.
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
import java.util.ArrayList;

public class HourlyForecastAdapter extends RecyclerView.Adapter<HourlyForecastAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list object, which drives the
     * count and the binds.
     */
    private ArrayList<HourlyForecasrModel> items = new ArrayList<HourlyForecasrModel>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read on each bind for the time-format and temperature preferences.
     */
    Global global;


    public interface OnItemClickListener {
        void onItemClick(int position, View view, int id);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public HourlyForecastAdapter(Activity ctx, ArrayList<HourlyForecasrModel> myDataset) {
        this.ctx = ctx;
        this.items = myDataset;
        global = new Global(ctx);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView txtHourlyTime, txtHourlyhumidity, txtHourlyTemperature;
        ImageView imgHourlyImage, imgHourlyImageTemp;

        /**
         * Looks up each child once per inflated row, so rebinding a recycled holder does no
         * lookups.
         */
        public ViewHolder(View v) {
            super(v);
            this.txtHourlyTime = v.findViewById(R.id.txtHourlyTime);
            this.txtHourlyhumidity = v.findViewById(R.id.txtHourlyhumidity);
            this.txtHourlyTemperature = v.findViewById(R.id.txtHourlyTemperature);
            this.imgHourlyImage = v.findViewById(R.id.imgHourlyImage);
            this.imgHourlyImageTemp = v.findViewById(R.id.imgHourlyImageTemp);

        }
    }

    @NonNull
    @Override
    public HourlyForecastAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hourly_forecast, parent, false);
        return new HourlyForecastAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HourlyForecasrModel obj = items.get(position);
        DecimalFormat df1 = new DecimalFormat("#");
        // The probability is scaled to a percent and rounded to a whole number, which goes into
        // the humidity view, so 0.4 gives 40%.
        double precipChnace = 100 * Double.valueOf(obj.getPrecipProbability());
        holder.txtHourlyhumidity.setText(df1.format(precipChnace) + "%");

        // If the stored format equals the 24-hour string, ignoring case, Global.returnFormatedTime
        // formats the raw time. Any other value sends the same input to
        // Global.convert24_to_12_hour.
        if (global.getPrefString(Constants.SELECTION_TIME_FORMAT).equalsIgnoreCase(ctx.getResources().getString(R.string.str_24hour))) {
            holder.txtHourlyTime.setText(Global.returnFormatedTime(obj.getTime()));
        } else {
            holder.txtHourlyTime.setText(Global.convert24_to_12_hour(obj.getTime()));
        }

        // Fahrenheit shows the stored temperature rounded half-even to whole degrees, so 68.5
        // shows as 68°F.
        DecimalFormat df5 = new DecimalFormat("#");
        if (global.getPrefString(Constants.SELECTION_TEMPERATURE).equalsIgnoreCase(ctx.getResources().getString(R.string.str_fahrenheit))) {
            String temperature = String.valueOf(df5.format(obj.getTemperature()));
            holder.txtHourlyTemperature.setText(temperature + (char) 0x00B0 + "F");
        } else {
            // The Celsius text is the output of Global.convertFernhitToCelcis, followed by the
            // degree sign and C.
            holder.txtHourlyTemperature.setText(Global.convertFernhitToCelcis(obj.getTemperature()) + "\u00b0C");
        }
        // Icon keys match without regard to case, and partly-cloudy-night shares the clear-night
        // drawable. Unlisted keys show the indigo temperature drawable, unlike the clear-day
        // fallback in the daily list.
        if (obj.getIcon().equalsIgnoreCase("clear-day")) {
            holder.imgHourlyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_day_orange));
        } else if (obj.getIcon().equalsIgnoreCase("clear-night")) {
            holder.imgHourlyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_night));
        } else if (obj.getIcon().equalsIgnoreCase("partly-cloudy-day")) {
            holder.imgHourlyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_partially_cloudy_day));
        } else if (obj.getIcon().equalsIgnoreCase("cloudy")) {
            holder.imgHourlyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_cloudy));
        } else if (obj.getIcon().equalsIgnoreCase("rain")) {
            holder.imgHourlyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_rain_atmos));
        } else if (obj.getIcon().equalsIgnoreCase("partly-cloudy-night")) {
            holder.imgHourlyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_night));
        } else {
            holder.imgHourlyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_temperature_indigo));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an item's id changes when the list is reordered.
        return i;
    }
}
