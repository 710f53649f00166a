/*
 * Binds a list of daily forecast models to RecyclerView rows, one row per day. The constructor
 * keeps the caller's list and a Global helper built from the activity. onCreateViewHolder inflates
 * the daily row layout, and the ViewHolder caches its views. onBindViewHolder turns each model's
 * epoch time into a month/day label and a weekday name in the device time zone. It also rounds the
 * precipitation chance to a whole percent, shows low and high temperatures in the unit read from
 * preferences, and picks a weather drawable from the icon string.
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

import com.norritra.weatherapp.Model.DailyForecastModel;
import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Constants;
import com.norritra.weatherapp.Utils.Global;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class DailyForecastAdapter extends RecyclerView.Adapter<DailyForecastAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list object, so the item count
     * and rows follow that same list.
     */
    private ArrayList<DailyForecastModel> items = new ArrayList<DailyForecastModel>();
    private Activity ctx;
    /**
     * Set only through setOnItemClickListener; it stays null until that is called.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Gives access to the stored unit preferences, which are read again on every bind.
     */
    Global global;


    /**
     * Callback shape for a row click: the adapter position, the clicked view and an id.
     */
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
    public DailyForecastAdapter(Activity ctx, ArrayList<DailyForecastModel> myDataset) {
        this.ctx = ctx;
        this.items = myDataset;
        global = new Global(ctx);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView txtDailyDay, txtDailyDate, txtDailyMinTemp, txtDailyMaxTemp,
                txtDailyRainPercentage, txtDailyAtmosphereType;
        ImageView imgDailyImage;

        /**
         * Each child is looked up once, when the row is created, so later binds that reuse this
         * holder do no view lookups.
         */
        public ViewHolder(View v) {
            super(v);
            this.txtDailyDay = v.findViewById(R.id.txtDailyDay);
            this.txtDailyDate = v.findViewById(R.id.txtDailyDate);
            this.txtDailyRainPercentage = v.findViewById(R.id.txtDailyRainPercentage);
            this.txtDailyAtmosphereType = v.findViewById(R.id.txtDailyAtmosphereType);
            this.txtDailyMinTemp = v.findViewById(R.id.txtDailyMinTemp);
            this.txtDailyMaxTemp = v.findViewById(R.id.txtDailyMaxTemp);
            this.imgDailyImage = v.findViewById(R.id.imgDailyImage);
        }
    }

    @NonNull
    @Override
    public DailyForecastAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_daily_forecast, parent, false);
        return new DailyForecastAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DailyForecastModel obj = items.get(position);

        // Shows the raw icon key, for example partly-cloudy-day, as the condition text.
        holder.txtDailyAtmosphereType.setText(obj.getIcon());

        // getTime() is taken as seconds since the epoch, and Date wants milliseconds. For example,
        // 1500000000 becomes 1500000000000, in long arithmetic.
        Date dayTime = new Date(obj.getTime() * 1000);
        // The pattern puts the local date before the first space and the time after it, which the
        // split below relies on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getDefault()); // Give your timezone
        String currentDatetime = sdf.format(dayTime);
        String dateAndTime[] = currentDatetime.split(" ");
        // Month and day are the second and third dash-separated fields of the date part and keep
        // their leading zeros, so fields 03 and 09 display as 03/09.
        String sMonth = dateAndTime[0].split("-")[1];
        String sDay = dateAndTime[0].split("-")[2];

        holder.txtDailyDate.setText(sMonth + "/" + sDay);

        try {
            // The local date string is parsed back at midnight in the default zone, then only the
            // full weekday name is formatted, in the default locale, for example Monday.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateAndTime[0]);
            SimpleDateFormat dataFormat = new SimpleDateFormat("EEEE");
            String newDate = dataFormat.format(date);
            holder.txtDailyDay.setText(newDate);
        } catch (ParseException e) {
            // On a ParseException the trace is printed and the weekday view is not set during this
            // bind.
            e.printStackTrace();
        }

        // The # pattern keeps no fraction digits and rounds half-even, so 12.5 shows as 12 and
        // 13.5 as 14.
        DecimalFormat df1 = new DecimalFormat("#");

        // The probability is scaled to a percent before rounding: 0.35 becomes 35 and shows as
        // 35%.
        double precipChnace = 100 * Double.valueOf(obj.getPrecipProbability());
        holder.txtDailyRainPercentage.setText(df1.format(precipChnace) + "%");

        // Compares the stored temperature unit to the Fahrenheit string, ignoring case; any other
        // stored value takes the Celsius branch.
        if (global.getPrefString(Constants.SELECTION_TEMPERATURE).equalsIgnoreCase(ctx.getResources().getString(R.string.str_fahrenheit))) {
            // Fahrenheit values are shown as stored, rounded to whole degrees, so 71.6 shows as
            // 72°F.
            String temperatureMin = String.valueOf(df1.format(obj.getTemperatureLow()));
            String temperatureMax = String.valueOf(df1.format(obj.getTemperatureHigh()));
            holder.txtDailyMinTemp.setText(temperatureMin + (char) 0x00B0 + "F");
            holder.txtDailyMaxTemp.setText(temperatureMax + (char) 0x00B0 + "F");
        } else {
            // The Celsius text is whatever Global.convertFernhitToCelcis returns for the stored
            // value, followed by the degree sign and C; no rounding is applied here.
            holder.txtDailyMinTemp.setText(Global.convertFernhitToCelcis(obj.getTemperatureLow()) + "\u00b0C");
            holder.txtDailyMaxTemp.setText(Global.convertFernhitToCelcis(obj.getTemperatureHigh()) + "\u00b0C");
        }

        // Icon keys match without regard to case. partly-cloudy-night reuses the clear-night
        // drawable, and any key not listed falls back to the clear-day drawable.
        if (obj.getIcon().equalsIgnoreCase("clear-day")) {
            holder.imgDailyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_day_orange));
        } else if (obj.getIcon().equalsIgnoreCase("clear-night")) {
            holder.imgDailyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_night));
        } else if (obj.getIcon().equalsIgnoreCase("partly-cloudy-day")) {
            holder.imgDailyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_partially_cloudy_day));
        } else if (obj.getIcon().equalsIgnoreCase("cloudy")) {
            holder.imgDailyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_cloudy));
        } else if (obj.getIcon().equalsIgnoreCase("rain")) {
            holder.imgDailyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_rain_atmos));
        } else if (obj.getIcon().equalsIgnoreCase("partly-cloudy-night")) {
            holder.imgDailyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_night));
        } else {
            holder.imgDailyImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_clear_day_orange));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an item's id changes if the list is reordered.
        return i;
    }
}
