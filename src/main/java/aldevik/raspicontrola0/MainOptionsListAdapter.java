/*
 * Feeds the home screen list with one row per tag, each showing an image, a description and a tag
 * taken by row position from three parallel arrays. Rows are inflated once and then reused through
 * a view holder kept in the view's tag. On every bind it asks the hosting context, which must
 * implement MainAnimationMode, for the current mode. When the mode is 1 it plays a slide-in
 * animation whose length grows with the row position. refreshEvents swaps in new arrays and
 * redraws.
 */
package aldevik.raspicontrola0;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MainOptionsListAdapter extends ArrayAdapter {

    private int[]                       optionsImagesArray;
    private String[]                    optionsDescArray;
    private String[]                    optionsTagsArray;
    private Context                     context;
    private Resources                   res;
    private DisplayMetrics              adapterMetrics;
    private int                         adapterAnimationMode;
    private MainAnimationMode           animationModeCommunicator;


    public MainOptionsListAdapter(Context _context, int[] _optionsImagesArray, String[] _optionsTagsArray, String[] _optionsDescArray, DisplayMetrics _metrics) {

        // getCount is overridden below, so the row count comes from the tag field rather than from
        // this superclass list.
        super(_context, R.layout.main_options_single_view, R.id.main_options_single_item_tag, _optionsTagsArray);

        context = _context;
        optionsImagesArray = _optionsImagesArray;
        optionsDescArray = _optionsDescArray;
        optionsTagsArray = _optionsTagsArray;
        res=_context.getResources();
        adapterMetrics = _metrics;

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @NonNull
    @Override
    public View getView(int position, View supportingView, @NonNull ViewGroup parent) {

        View singleMainOptionItemContainer;
        OptionsViewHolder singleRowItems;
        LinearLayout mainOptionsSingleItemBaseLayout;

        // A null view means there is no row to recycle, so the layout is inflated and its child
        // views looked up once; a recycled row reuses the holder kept in its tag.
        if (supportingView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            singleMainOptionItemContainer = inflater.inflate(R.layout.main_options_single_view, parent, false);
            singleRowItems = new OptionsViewHolder(singleMainOptionItemContainer);
            singleMainOptionItemContainer.setTag(singleRowItems);
        }else {
            singleMainOptionItemContainer = supportingView;
            singleRowItems = (OptionsViewHolder) supportingView.getTag();
        }

        mainOptionsSingleItemBaseLayout = (LinearLayout) singleMainOptionItemContainer.findViewById(R.id.main_options_single_item_base_layout);

        // The image and description arrays must be at least as long as the tag array, since
        // getCount bounds position by the tag count.
        singleRowItems.singleItemOptionImageHolder.setImageResource(optionsImagesArray[position]);
        singleRowItems.singleItemOptionDescriptionHolder.setText(optionsDescArray[position]);
        singleRowItems.singleItemOptionTagHolder.setText(optionsTagsArray[position]);


        //here get animation status, if 1 (first time of run) then start animation
        this.animationModeCommunicator = (MainAnimationMode) this.context;
        // The cast throws ClassCastException unless the constructor's context implements
        // MainAnimationMode; reading the mode on every call keeps it in step with changes the
        // activity makes.
        this.adapterAnimationMode = this.animationModeCommunicator.getAnimationMode();

        if (adapterAnimationMode == 1){
            Animation animRemoveLeftToRightIn = AnimationUtils.loadAnimation
                    (context, R.anim.left_to_right_in);

            // The duration grows by 100 ms per row from 200 ms, so row 0 takes 200 ms and row 5
            // takes 700 ms, and lower rows finish sliding in later.
            animRemoveLeftToRightIn.setDuration(position*100 + 200);
            singleMainOptionItemContainer.startAnimation(animRemoveLeftToRightIn);
        }

        Log.e("amin", "get view, animation Mode = " + String.valueOf(this.adapterAnimationMode));

        return singleMainOptionItemContainer;
    }


    /**
     * This method returns the number of items available in the dataset
     *
     * @return The number of items available
     */
    @Override
    public int getCount() {
        return optionsTagsArray.length;
    }

    /**
     * Caches the three child views of one row, so a recycled row needs no further lookups.
     */
    class OptionsViewHolder{
        ImageView singleItemOptionImageHolder;
        TextView singleItemOptionDescriptionHolder;
        TextView singleItemOptionTagHolder;

        public OptionsViewHolder(View singleRowItemContainer){
            singleItemOptionImageHolder = (ImageView) singleRowItemContainer.findViewById(R.id.main_options_single_item_image);
            singleItemOptionDescriptionHolder = (TextView) singleRowItemContainer.findViewById(R.id.main_options_single_item_description);
            singleItemOptionTagHolder = (TextView) singleRowItemContainer.findViewById(R.id.main_options_single_item_tag);
        }
    }


    /**
     * replaces the adapter data source and refreshes the adapter immediately
     */
    public void refreshEvents(  int[] _optionsImagesArray,
                                String[] _optionsDescArray,
                                String[] _optionsTagsArray){

        optionsImagesArray = null;
        optionsDescArray = null;
        optionsTagsArray = null;


        optionsTagsArray = _optionsTagsArray;
        optionsDescArray = _optionsDescArray;
        optionsImagesArray = _optionsImagesArray;

        // Makes the list rebind its visible rows, which then read the new arrays by position, with
        // the count taken from the new tag array.
        notifyDataSetChanged();
    }
}
