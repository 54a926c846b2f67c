/*
 * Runs a five-star rating dialog. Tapping a star stores a count from 1 to 5 and repaints the
 * stars, the rating label and the submit button text. Submit then branches on that count: 4 or 5
 * opens a store page and dismisses the dialog, 1 to 3 opens an e-mail chooser for feedback, and 0
 * shakes the star row again. The exit flag decides whether leaving finishes the host activity or
 * only dismisses the dialog.
 */
package anime.live.wallhd.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anime.live.wallhd.R;

public class RateDialog extends Dialog implements View.OnClickListener {

    private final Activity context;
    private TextView tvSubmit;
    private ViewGroup ratingBar;
    private TextView tvRating;

    /**
     * Stars currently selected, 0 until a star is tapped; submit treats 0 as "nothing chosen".
     */
    private int starNumber;
    /**
     * Star views in left-to-right order, so index i is lit exactly when i is less than starNumber.
     */
    private final ImageView[] imageViewStars = new ImageView[5];
    /**
     * When true, sending feedback or choosing later finishes the host activity instead of only
     * dismissing the dialog.
     */
    private final boolean exit;

    public RateDialog(Activity context, boolean exit) {
        super(context);
        this.context = context;
        this.exit = exit;
        setContentView(R.layout.activity_rate_dialog);

        // initView must follow setContentView, because findViewById searches the layout set there.
        initView();
        ratingBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        starNumber = 0;
        // The dialog spans 95% of the screen width, for example 1080 px gives 1026 px, with height
        // wrapping its content.
        int width = (int) ((context.getResources().getDisplayMetrics().widthPixels * 0.95));
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        tvSubmit = findViewById(R.id.tv_submit);
        TextView tvLater = findViewById(R.id.tv_later);

        ratingBar = findViewById(R.id.scaleRatingBar);
        tvRating = findViewById(R.id.tvRating);

        tvSubmit.setOnClickListener(this);
        tvLater.setOnClickListener(this);

        ImageView star_1 = findViewById(R.id.star_1);
        ImageView star_2 = findViewById(R.id.star_2);
        ImageView star_3 = findViewById(R.id.star_3);
        ImageView star_4 = findViewById(R.id.star_4);
        ImageView star_5 = findViewById(R.id.star_5);
        star_1.setOnClickListener(this);
        star_2.setOnClickListener(this);
        star_3.setOnClickListener(this);
        star_4.setOnClickListener(this);
        star_5.setOnClickListener(this);

        // The order of this array drives setStarBar, which lights a prefix of it.
        imageViewStars[0] = star_1;
        imageViewStars[1] = star_2;
        imageViewStars[2] = star_3;
        imageViewStars[3] = star_4;
        imageViewStars[4] = star_5;


    }

    @Override
    public void onClick(View view) {
        // Each star case sets the count and then repaints, so the display always matches
        // starNumber.
        switch (view.getId()) {
            case R.id.star_1:
                starNumber = 1;
                setStarBar();
                break;
            case R.id.star_2:
                starNumber = 2;
                setStarBar();
                break;
            case R.id.star_3:
                starNumber = 3;
                setStarBar();
                break;
            case R.id.star_4:
                starNumber = 4;
                setStarBar();
                break;
            case R.id.star_5:
                starNumber = 5;
                setStarBar();
                break;
            case R.id.tv_submit:
                // High ratings open the store page, low ones ask for feedback by e-mail
                if (starNumber >= 4) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=anime.boy.wallpapercost")));
                    dismiss();
                } else if (starNumber > 0) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto :"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.app_email)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    // If starting the chooser throws, the exception message is shown as a toast
                    // and the dialog still closes below.
                    try {
                        context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (exit)
                        context.finish();
                    else
                        dismiss();
                } else {
                    ratingBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                }
                break;
            case R.id.tv_later:
                // Both branches finish the host activity; when exit is false the dialog is
                // dismissed first.
                if (exit)
                    context.finish();
                else {
                    dismiss();
                    context.finish();
                }
                break;
        }
    }

    private void setStarBar() {
        // With starNumber 3, indexes 0 to 2 get the full star and indexes 3 and 4 the blurred one.
        for (int i = 0; i < imageViewStars.length; i++) {
            if (i < starNumber)
                imageViewStars[i].setImageResource(R.drawable.ic_star);
            else
                imageViewStars[i].setImageResource(R.drawable.ic_star_blur);
        }
        // Only counts 1 to 5 set a label, which is all that the star cases in onClick pass in.
        if (starNumber == 1)
            tvRating.setText(context.getString(R.string.Very_bad));
        else if (starNumber == 2)
            tvRating.setText(context.getString(R.string.Poor));
        else if (starNumber == 3)
            tvRating.setText(context.getString(R.string.Just_okay));
        else if (starNumber == 4)
            tvRating.setText(context.getString(R.string.Good));
        else if (starNumber == 5)
            tvRating.setText(context.getString(R.string.Excellent));


        // The button text matches the submit branch: below 4 it reads as feedback, otherwise as
        // rating.
        if (starNumber < 4)
            tvSubmit.setText(R.string.rating_dialog_feedback_title);
        else
            tvSubmit.setText(R.string.rating_dialog_submit);
    }

}
