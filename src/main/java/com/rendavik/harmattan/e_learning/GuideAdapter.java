/*
 * Shows a list of collapsible guide cards, each a title above a ViewPager of slides with previous,
 * next and got-it buttons. On each bind, bindGuide sets the card title and gives the holder's
 * pager a new GuidePagerAdapter over that section's slides. That pager adapter inflates each slide
 * page on demand and loads up to three images from the app's assets. GuideHolder keeps the pager
 * adapter in a field that the next button reads, so paging forward depends on the holder having
 * been bound. Title taps and got-it open or close the card through the content layout's
 * visibility.
 */
package com.rendavik.harmattan.e_learning;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GuideSection> guides;
    private AppCompatActivity activity;

    // Allow vector drawables to be loaded from resources on older platforms
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public GuideAdapter(AppCompatActivity context, ArrayList<GuideSection> guides) {
        this.activity = context;
        this.guides = guides;
    }

    @Override
    public int getItemCount() {
        return guides.size();
    }

    public GuideHolder createGuideHolder(ViewGroup parent, int viewType){
        View guideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_guide_item, parent, false);
        return new GuideHolder(guideView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGuideHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindGuide((GuideHolder) viewHolder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // When a row leaves the window, any animation still running on its card is cleared so it
        // does not carry over to the holder's next use.
        clearGuideAnimation((GuideHolder)holder);
    }

    public void clearGuideAnimation(GuideHolder guideHolder){
        guideHolder.rootCard.clearAnimation();
    }
    /**
     * Sets the title and swaps in a new pager adapter built from the section's slides. Because the
     * adapter is new on each bind, a recycled holder pages through this section's slides rather
     * than those of the card it showed before. For a null or empty list it binds nothing.
     */
    public void bindGuide(GuideHolder guideHolder, int position){
        if(guides != null && guides.size() > 0){
            guideHolder.titleView.setText(guides.get(position).getTitle());
            ArrayList<GuideSlide> slides = guides.get(position).getSlides();
            guideHolder.pagerAdapter = new GuidePagerAdapter(slides);
            guideHolder.guidePager.setAdapter(guideHolder.pagerAdapter);
        }
    }

    public class GuidePagerAdapter extends PagerAdapter {

        private ArrayList<GuideSlide> pages;

        public GuidePagerAdapter(ArrayList<GuideSlide> pages) {
            this.pages = pages;
        }

        /**
         * Opens the image at an assets-relative path and decodes it. If opening fails, the result
         * stays null, and decodeStream also returns null for data it cannot decode, so the
         * ImageView then shows no image.
         */
        private Bitmap loadBitmap(String path) {

            AssetManager assetManager = activity.getAssets();

            InputStream istr;
            Bitmap bitmap = null;
            try {
                istr = assetManager.open(path);
                bitmap = BitmapFactory.decodeStream(istr);
                istr.close();
            } catch (IOException e) {
                // a missing asset leaves the bitmap null
            }
            return bitmap;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added to the container explicitly below. A
            // PagerAdapter must add the page itself and return the key that isViewFromObject later
            // matches.
            View slide = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.app_guide_inner_item, container, false);

            ImageView slideImageView1 = (ImageView) slide.findViewById(R.id.app_guide_inner_item_IV_1);
            ImageView slideImageView2 = (ImageView) slide.findViewById(R.id.app_guide_inner_item_IV_2);
            ImageView slideImageView3 = (ImageView) slide.findViewById(R.id.app_guide_inner_item_IV_3);
            TextView slideTitle = (TextView) slide.findViewById(R.id.app_guide_inner_item_TV);


            // A null slide still gets a page added, showing the layout's defaults.
            if(pages.get(position) != null){
               String[] images = pages.get(position).getImages();
                // Only indexes 0 to 2 have an image view, so a slide with more than three paths
                // shows the first three. A view is made visible only when it gets an image: with
                // two paths, views 1 and 2 become visible and view 3 keeps the visibility it has
                // in the layout.
                for(int i=0; i<images.length; i++){
                    switch (i){
                        case 0:
                            slideImageView1.setImageBitmap(loadBitmap(images[i]));
                            slideImageView1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            slideImageView2.setImageBitmap(loadBitmap(images[i]));
                            slideImageView2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            slideImageView3.setImageBitmap(loadBitmap(images[i]));
                            slideImageView3.setVisibility(View.VISIBLE);
                            break;

                    }

                }
                slideTitle.setText(pages.get(position).getTitle());
            }

            container.addView(slide);

            return slide;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned, since that view also serves as
            // the page key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            return view == o;
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    public class GuideHolder extends RecyclerView.ViewHolder {

        private CardView rootCard;
        private LinearLayout contentLayout;
        private TextView titleView;
        private Button prevButton;
        private Button nextButton;
        private ViewPager guidePager;
        private Button gotItButton;

        /**
         * Field initializers run right after super(itemView) and before the rest of the
         * constructor, so these icons exist when the title and buttons are set up below. Each
         * holder loads its own four drawables from the activity's resources.
         */
        private Drawable upIcon = activity.getResources().getDrawable(R.drawable.ic_up);
        private Drawable downIcon = activity.getResources().getDrawable(R.drawable.ic_down);
        private Drawable backIcon = activity.getResources().getDrawable(R.drawable.back_arrow_green);
        private Drawable nextIcon = activity.getResources().getDrawable(R.drawable.next_arrow_green);

        /**
         * Replaced on every bindGuide. The next button reads its count, so it is null until the
         * holder's first bind.
         */
        private GuidePagerAdapter pagerAdapter;


        public GuideHolder(View itemView) {
            super(itemView);

            rootCard = (CardView) itemView.findViewById(R.id.app_guide_item_root);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.app_guide_item_LL);
            titleView = (TextView) itemView.findViewById(R.id.app_guide_item_TV);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, downIcon, null);
            guidePager = (ViewPager) itemView.findViewById(R.id.app_guide_item_VP);
            prevButton = (Button) itemView.findViewById(R.id.app_guide_item_prev_BTN);
            prevButton.setCompoundDrawablesWithIntrinsicBounds(backIcon, null, null, null);
            nextButton = (Button) itemView.findViewById(R.id.app_guide_item_next_BTN);
            nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, nextIcon, null);
            gotItButton = (Button) itemView.findViewById(R.id.app_guide_item_BTN);


            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles on the content's current visibility, so the card's open state lives
                    // only in this view. Any state other than GONE, INVISIBLE included, counts as
                    // open and leads to GONE with the down arrow.
                    if(contentLayout.getVisibility() == View.GONE){
                        contentLayout.setVisibility(View.VISIBLE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, upIcon, null);
                    }else{
                        contentLayout.setVisibility(View.GONE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, downIcon, null);

                    }
                }
            });

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At index 0 there is no earlier slide, so the handler only shows a toast and
                    // returns.
                    if (guidePager.getCurrentItem() == 0) {
                        Toast.makeText(activity.getBaseContext(), "This is the first item", Toast.LENGTH_LONG).show();
                        return;
                    }
                    guidePager.setCurrentItem(guidePager.getCurrentItem() - 1);
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last index is count minus one. With three slides, pressing next on index
                    // 2 shows the toast instead of moving.
                    if (guidePager.getCurrentItem() == pagerAdapter.getCount() - 1) {
                        Toast.makeText(activity.getBaseContext(), "This is the last item", Toast.LENGTH_LONG).show();
                        return;
                    }
                    guidePager.setCurrentItem(guidePager.getCurrentItem() + 1);
                }
            });

            gotItButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Always collapses the content, whatever its current state, and puts the down
                   // arrow back to match.
                   contentLayout.setVisibility(View.GONE);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, downIcon, null);

                }
            });

        }
    }
}
