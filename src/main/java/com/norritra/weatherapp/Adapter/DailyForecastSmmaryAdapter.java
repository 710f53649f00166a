/*
 * Binds daily forecast models to the compact hourly row layout, one short summary per day.
 * onCreateViewHolder inflates row_hourly_forecast. onBindViewHolder writes the precipitation
 * chance into the humidity text view, a clock time taken from the model's epoch time, and the
 * day's apparent low temperature in the preferred unit. The time view is set to GONE on every
 * bind, so its text is set but takes no space in the row.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class DailyForecastSmmaryAdapter extends RecyclerView.Adapter<DailyForecastSmmaryAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list object.
     */
    private ArrayList<DailyForecastModel> items = new ArrayList<DailyForecastModel>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used on each bind to read the temperature unit preference.
     */
    Global global;


    public interface OnItemClickListener {
        void onItemClick(int position, View view, int id);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public DailyForecastSmmaryAdapter(Activity ctx, ArrayList<DailyForecastModel> myDataset) {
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
         * Each child is found once per inflated row and reused on every rebind.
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
    public DailyForecastSmmaryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hourly_forecast, parent, false);
        return new DailyForecastSmmaryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DailyForecastModel obj = items.get(position);
        // The # pattern rounds the scaled probability to a whole percent, so 0.27 shows as 27%.
        DecimalFormat df1 = new DecimalFormat("#");
        double precipChnace = 100 * Double.valueOf(obj.getPrecipProbability());
        holder.txtHourlyhumidity.setText(df1.format(precipChnace) + "%");

        // Epoch seconds become milliseconds and are formatted in the default zone; the second
        // space-separated field is the HH:mm:ss time.
        Date dayTime = new Date(obj.getTime() * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getDefault()); // Give your timezone
        String currentDatetime = sdf.format(dayTime);
        String dateAndTime[] = currentDatetime.split(" ");
        String sTime = dateAndTime[1];
        // Hour and minute are the first two colon fields of that time, each two digits, for
        // example 09 and 30.
        String sHour = sTime.split(":")[0];
        String sMinut = sTime.split(":")[1];

        holder.txtHourlyTime.setVisibility(View.GONE);
        holder.txtHourlyTime.setText(sHour + ":" + sMinut);

        // Hour 00 reads 12:00 whatever the minutes are; other hours keep 24-hour form, so hour 14
        // and minute 05 give 14:05.
        if (sHour.equals("00")) {
            holder.txtHourlyTime.setText("12:00");
        } else {
            holder.txtHourlyTime.setText(sHour + ":" + sMinut);
        }

        DecimalFormat df5 = new DecimalFormat("#");
        // This row's one temperature is the apparent low, not the actual low; in Fahrenheit it is
        // rounded to whole degrees.
        if (global.getPrefString(Constants.SELECTION_TEMPERATURE).equalsIgnoreCase(ctx.getResources().getString(R.string.str_fahrenheit))) {
            String temperature = String.valueOf(df5.format(obj.getApparentTemperatureLow()));
            holder.txtHourlyTemperature.setText(temperature + (char) 0x00B0 + "F");
        } else {
            // The Celsius text is the converter's output for the apparent low, followed by the
            // degree sign and C.
            holder.txtHourlyTemperature.setText(Global.convertFernhitToCelcis(obj.getApparentTemperatureLow()) + "\u00b0C");
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items move.
        return i;
    }
}
