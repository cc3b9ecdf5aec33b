/*
 * Runs a simulated fingerprint scanner screen laid out by activity_red_color. A press on the
 * fingerholder view starts a five-second CountDownTimer, the thumb, scanner and bar animations,
 * and a looping vibration. A release, or the timer finishing, stops them and shows the
 * access-denied text; neither path grants access. The font and date line are set once in onCreate,
 * and the StartAppAd instance is fed the pause, resume and back-press calls.
 */
package com.alsadex.fingerprintlock;

import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DigitalClock;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RedColor extends AppCompatActivity
{
    ImageButton ibfinger,fingerholder;
    DigitalClock dc;
    TextView tvdate,tvprocess,tvaccess,greenline;
    Animation blink,scan,bar,thumbblink;
    LinearLayout scanner;

    Vibrator mVibrator;
    int dot=30,short_gap=100;
    /**
     * Vibration pattern in milliseconds: 0 delay, dot (30) on, short_gap (100) off. Repeat index 0
     * makes it cycle every 130 ms until cancel().
     */
    long pattern[] = {0,dot,short_gap};

    /**
     * Created at field initialisation with this activity as context; the lifecycle overrides
     * forward to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_red_color );

        ibfinger = findViewById( R.id.ibfinger );
        fingerholder = findViewById( R.id.fingerholder );
        dc = findViewById( R.id.digitalClock1 );
        tvdate = findViewById( R.id.date );
        tvprocess = findViewById( R.id.process );
        tvaccess = findViewById( R.id.accessdenied );
        scanner = findViewById( R.id.scanner );
        greenline = findViewById( R.id.progressbar );

        // ibfinger and tvaccess share this one blink instance, so a listener set on it reacts to
        // the blink ending on either view.
        blink = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.blink );
        scan = AnimationUtils.loadAnimation( getApplicationContext(),R.anim.scan );
        bar= AnimationUtils.loadAnimation( getApplicationContext(),R.anim.green_bar );
        thumbblink = AnimationUtils.loadAnimation( getApplicationContext(),R.anim.thumbblink );

        tvprocess.setText( "Place Your Finger To Unlock" );

        // Cancelled from both the release handler and onFinish to stop the repeating buzz started
        // on press.
        mVibrator=(Vibrator)getSystemService( VIBRATOR_SERVICE);


        // Loaded from assets once and reused for the date line.
        Typeface clock=Typeface.createFromAsset( getAssets(),"digital-7.ttf" );
        dc.setTypeface( clock );


        // Built once in the default locale: weekday, a space, full month name, a comma, then the
        // day of month with no space. The text does not change while the activity is open.
        SimpleDateFormat s=new SimpleDateFormat( "EEEE", Locale.getDefault() );
        final Calendar cal = Calendar.getInstance();
        String Day = s.format( cal.getTime() );
        String Month = cal.getDisplayName( Calendar.MONTH, Calendar.LONG, Locale.getDefault() );
        final int currentDay = cal.get( Calendar.DAY_OF_MONTH );

        // Revealed only by a release or the timeout.
        tvaccess.setVisibility( View.GONE );

        tvdate.setText( Day +" "+Month+","+ currentDay);
        tvdate.setTypeface( clock );


        // onFinish fires 5000 ms after start() unless ACTION_UP cancels the timer; onTick is
        // empty.
        final CountDownTimer countDownTimer= new CountDownTimer( 5000,1000 ) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // Timeout path. It clears the scanner and vibration like a release but sets no
                // listener. The thumb is hidden only if an earlier release attached one to blink.
                ibfinger.startAnimation( blink );

                mVibrator.cancel();

                greenline.setVisibility( View.GONE );

                scanner.setVisibility( View.GONE );
                scanner.clearAnimation();

                tvaccess.setVisibility( View.VISIBLE );
                tvaccess.startAnimation( blink );
                tvprocess.setText( "Place Your Finger To Unlock" );

            }
        };


        // ACTION_DOWN is the only action that returns true, which is what makes this view receive
        // the matching ACTION_UP. MOVE and CANCEL are ignored, so an interrupted press is reset by
        // the timer.
        fingerholder.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean handled = false;

                if(event.getAction()==MotionEvent.ACTION_UP){

                    countDownTimer.cancel();
                    ibfinger.startAnimation( blink );

                    // Replaces any earlier listener on blink. When the blink ends, the thumb is
                    // hidden and its animation cleared until the next press.
                    blink.setAnimationListener( new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            ibfinger.setVisibility( View.INVISIBLE );
                            ibfinger.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    } );


                    mVibrator.cancel();
                    scanner.setVisibility( View.GONE );
                    scanner.clearAnimation();

                    greenline.clearAnimation();
                    greenline.setVisibility( View.GONE );

                    tvaccess.setVisibility( View.VISIBLE );
                    tvaccess.startAnimation( blink );
                    tvprocess.setText( "Place Your Finger To Unlock" );
                }

                else if(event.getAction()==MotionEvent.ACTION_DOWN){

                    // The timeout starts before the scanning views and the vibration.
                    countDownTimer.start();

                    ibfinger.setVisibility( View.VISIBLE );
                    ibfinger.startAnimation( thumbblink );
                    scanner.setVisibility( View.VISIBLE );
                    scanner.startAnimation( scan );

                    tvaccess.setVisibility( View.GONE );
                    greenline.setVisibility( View.VISIBLE );
                    greenline.startAnimation( bar );
                    tvprocess.setText( "Processing..." );

                    // The AudioAttributes overload exists from API 21; older versions use the
                    // two-argument call. Both repeat from index 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // API Level 21 or newer
                        mVibrator.vibrate( pattern, 0, new AudioAttributes.Builder().setUsage( AudioAttributes.USAGE_MEDIA).build() );
                    }
                    else
                    {
                        mVibrator.vibrate( pattern,0);
                    }

                    handled = true;
                }
                return handled;
            }
        } );


    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // The ad instance is told of the pause after the framework's own onPause; onResume below
        // follows the same order.
        startAppAd.onPause();

    }
    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();

    }
    @Override
    public void onBackPressed() {
        // The ad's back handler runs before super.onBackPressed(), which finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();

    }
}
