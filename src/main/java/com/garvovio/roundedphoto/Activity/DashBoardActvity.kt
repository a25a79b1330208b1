/*
 * Runs the home screen: it goes full screen, asks for storage permission, and wires the start,
 * album, share and rate tiles plus a login icon. A BannerAdLoader loads native ads and reports
 * back through a LoginCallback whose message picks the Facebook or AdMob renderer, and both
 * renderers fill the same container. The login icon and the album tile share one interstitial
 * chain: when ImageHelper.isOnline is true, a spinner shows while AdMob loads, Facebook is tried
 * if AdMob fails, and navigation happens once the ad closes or errors; when it is false,
 * navigation is immediate. The start tile opens the cropper, and a successful crop stores bitmaps
 * in ImageHelper and opens TmpActivity. Back shows an exit dialog with other apps when online, and
 * finishes otherwise.
 */
package com.garvovio.roundedphoto.Activity

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.kaopiz.kprogresshud.KProgressHUD
import com.garvovio.roundedphoto.R
import com.garvovio.roundedphoto.ViewIds
import com.garvovio.roundedphoto.util.helper.ImageHelper
import com.garvovio.roundedphoto.ads.BannerAdLoader
import com.garvovio.roundedphoto.relation.activity.LoginActivity
import com.garvovio.roundedphoto.relation.helper.AdUnitIds
import com.garvovio.roundedphoto.relation.helper.UserSession
import com.garvovio.roundedphoto.support.ItemClickSupport
import com.garvovio.roundedphoto.model.AppItem
import com.garvovio.roundedphoto.callback.LoginCallback
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.IOException

class DashBoardActvity : AppCompatActivity() {

    /**
     * Created in onCreate and read with !! by the share tile to build referral text, so the share
     * click relies on onCreate having run.
     */
    private var session: UserSession? = null
    /**
     * Target for either network's native ad view; both renderers clear it before adding theirs.
     */
    private var nativeAdContainer: LinearLayout? = null
    private var nativeAd: NativeAd? = null
    /**
     * Current AdMob native ad, kept so showAdmobNativeAd can destroy it before taking a new one.
     */
    private var admobNativeAd: UnifiedNativeAd? = null
    /**
     * Passed to loadAds; only its message string is acted on.
     */
    private var nativeAdListener: LoginCallback? = null
    private var nativeAdManager: BannerAdLoader? = null
    /**
     * Backing map for findCachedView, created on the first lookup.
     */
    private var viewCache: MutableMap<Int, View?>? = null
    /**
     * The three layouts are assigned in setupClickListeners and the two interstitials in onCreate;
     * reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var albumLayout: LinearLayout
    lateinit var shareLayout: LinearLayout
    lateinit var startLayout: RelativeLayout
    lateinit var fbInterstitialAd: InterstitialAd
    lateinit var admobInterstitialAd: com.google.android.gms.ads.InterstitialAd

    /**
     * Request code matched in onActivityResult for a gallery pick result.
     */
    private val galleryRequestCode = 1001

    companion object {
        /**
         * Held in the companion, so every instance sends and checks the same code.
         */
        private var permissionRequestCode = 786
    }


    /**
     * The interstitials are built before the click handlers are set, so a tap always finds them
     * initialised.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The window flag is set before setContentView, so the first layout pass is already full
        // screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.dash_board_layout)
        session = UserSession(this)

        // Created now but only loaded as the fallback after an AdMob failure.
        fbInterstitialAd = InterstitialAd(this, AdUnitIds.fbInterstitialId)
        AdSettings.addTestDevice(resources.getString(R.string.test_device))

        // The AdMob interstitial is loaded again on every tap of the login icon or album tile, not
        // here.
        admobInterstitialAd = com.google.android.gms.ads.InterstitialAd(this)
        admobInterstitialAd.setAdUnitId(AdUnitIds.admobInterstitialId)

        // Asked on every onCreate, with no check whether permission is already granted.
        requestStoragePermission()
        setupClickListeners()


        nativeAdManager = BannerAdLoader(this)

        nativeAdContainer = findViewById(R.id.native_ad_container)

        // A message of "facebook" runs showNativeAd and "google" runs showAdmobNativeAd; the
        // success flag is ignored and any other message draws nothing.
        nativeAdListener = object : LoginCallback {
            override fun onResult(success: Boolean, msg: String?) {
                if (msg == "facebook") showNativeAd() else if (msg == "google") showAdmobNativeAd()
            }
        }
        // Nothing is drawn here; the ad appears only when the listener above is called back.
        nativeAdManager!!.loadAds(this, nativeAdListener)

        (findCachedView(ViewIds.ic_login) as ImageView).setOnClickListener {

            // Trace: AdMob fails with code 3, a message with that code shows, Facebook loads and
            // shows, and on dismissal LoginActivity opens. If Facebook also errors, LoginActivity
            // opens right after the spinner closes.
            if (ImageHelper.isOnline(applicationContext)) {
                // Not cancellable, so the spinner stays up until one of the ad callbacks dismisses
                // it.
                val hud = KProgressHUD.create(this@DashBoardActvity)
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                hud.setCancellable(false)
                hud.setWindowColor(resources.getColor(R.color.colorPrimary))
                hud.setAnimationSpeed(2)
                hud.setDimAmount(0.5f)
                hud.show()
                admobInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(resources.getString(R.string.adtestdevice)).build())
                admobInterstitialAd.setAdListener(object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        hud.dismiss()
                        // show is reached only when the ad reports itself loaded.
                        if (admobInterstitialAd.isLoaded) {
                            admobInterstitialAd.show()
                        }
                    }

                    // The spinner stays visible through this branch until Facebook either loads or
                    // errors.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        ImageHelper.showMessage(
                            this@DashBoardActvity,
                            "Fail to load Admob Intreatial   $errorCode"
                        )
                        // Facebook callbacks are registered before its loadAd call below, so none
                        // are missed.
                        fbInterstitialAd.setAdListener(object : InterstitialAdListener {
                            override fun onAdLoaded(ad: Ad) {
                                // The spinner is dismissed only after the Facebook ad is shown.
                                if (fbInterstitialAd.isAdLoaded) {
                                    fbInterstitialAd.show()
                                    hud.dismiss()
                                }
                            }

                            override fun onInterstitialDisplayed(ad: Ad) {
                            }

                            override fun onAdClicked(ad: Ad) {}
                            // On a Facebook error, the user still reaches LoginActivity, just
                            // without an ad.
                            override fun onError(ad: Ad, adError: AdError) {
                                hud.dismiss()
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        LoginActivity::class.java
                                    )
                                )
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                            }

                            // Navigation after a Facebook ad happens here, once the user closes
                            // it.
                            override fun onInterstitialDismissed(ad: Ad) {
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        LoginActivity::class.java
                                    )
                                )
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                            }

                            override fun onLoggingImpression(ad: Ad) {
                            }
                        })
                        fbInterstitialAd.loadAd()
                    }

                    // Navigation after an AdMob ad happens once the user closes it.
                    override fun onAdClosed() {
                        super.onAdClosed()
                        startActivity(Intent(applicationContext, LoginActivity::class.java))
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    }
                })
            } else {
                // When offline, no ad is tried and the login screen opens at once.
                startActivity(Intent(applicationContext, LoginActivity::class.java))
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }


    }


    // Looks up a view by id once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view = viewCache!![id]
        // A stored null counts as a miss, so an id absent from the layout is searched again on
        // every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    /**
     * Runs only if the loader holds a Facebook ad. It inflates ad_unit, replaces the container's
     * content, adds AdChoices, fills the text fields and registers the views for interaction.
     */
    private fun showNativeAd() {
        if (nativeAdManager != null && nativeAdManager!!.getFacebookNativeAd() != null) {
            nativeAd = nativeAdManager!!.getFacebookNativeAd()

            // Looked up again rather than trusting the field set in onCreate.
            nativeAdContainer = findViewById(R.id.native_ad_container)
            val inflater = LayoutInflater.from(this)
            val adView = inflater.inflate(R.layout.ad_unit, nativeAdContainer, false) as LinearLayout
            // Clearing first means repeated calls leave exactly one ad view in the container.
            nativeAdContainer!!.removeAllViews()
            nativeAdContainer!!.addView(adView)
            // Found through the activity rather than adView; this works because adView was
            // attached to the window at the line before.
            val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
            val adChoicesView = AdChoicesView(this, nativeAd, true)
            // Index 0 places the AdChoices view ahead of anything else in that container.
            adChoicesContainer.addView(adChoicesView, 0)
            val nativeAdIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
            val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
            val nativeAdMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
            val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
            val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
            val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
            val nativeAdCallToAction =
                adView.findViewById<Button>(R.id.native_ad_call_to_action)
            nativeAdTitle.text = nativeAd!!.advertiserName
            nativeAdBody.text = nativeAd!!.adBodyText
            nativeAdSocialContext.text = nativeAd!!.adSocialContext
            // INVISIBLE keeps the button's space, so the layout does not shift when there is no
            // call to action.
            nativeAdCallToAction.visibility =
                if (nativeAd!!.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd!!.adCallToAction
            sponsoredLabel.text = nativeAd!!.sponsoredTranslation
            // Only the title and the call-to-action button are passed as clickable; the media and
            // icon views are handed over separately.
            val clickableViews = ArrayList<View>()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            // Hands the views to the Facebook SDK, which then handles clicks and impressions on
            // them.
            nativeAd!!.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews

            )
        }

    }

    /**
     * The cropper's result comes back to onActivityResult and is handled by the crop branch.
     */
    private fun startCropImage() {
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this)
    }


    /**
     * The two if blocks are independent, so each result is checked against both the gallery and
     * the crop request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery result is used only when it is RESULT_OK and carries a URI. Otherwise the
        // earlier bitmap in ImageHelper stays.
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null && data.data != null) {
            val uri = data.data
            try {
                // If decoding throws IOException, the trace is printed and ImageHelper keeps its
                // earlier bitmap.
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                ImageHelper.setSourceBitmap(bitmap)
                ImageHelper.isOnline(applicationContext)

            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // 203: crop request code, 204: crop error result
        if (requestCode == 203) {
            // Parsed before the resultCode check so both the success branch and the error branch
            // can use it.
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {

                try {
                    val resultUri = result.getUri()
                    // The same URI is decoded twice, once for the source bitmap and once for the
                    // result bitmap, so the two are separate Bitmap objects.
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, resultUri)
                    ImageHelper.setSourceBitmap(bitmap)
                    ImageHelper.isOnline(applicationContext)
                    ImageHelper.setResultBitmap(
                        MediaStore.Images.Media.getBitmap(
                            contentResolver,
                            resultUri
                        )
                    )
                    // TmpActivity starts only after both ImageHelper calls return without an
                    // IOException.
                    val editIntent = Intent(this@DashBoardActvity, TmpActivity::class.java)
                    // TmpActivity receives the cropped image's location as a string extra under
                    // "ImageUri".
                    editIntent.putExtra("ImageUri", resultUri.toString())
                    startActivity(editIntent)

                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (resultCode == 204) {
                val error = result.getError()
            }
        }
    }

    /**
     * super is not called, so back never does its default action: online it opens the exit dialog,
     * offline it finishes directly.
     */
    override fun onBackPressed() {
        if (ImageHelper.isOnline(applicationContext)) {
            showExitDialog()
        } else {
            finish()
        }
    }


    /**
     * Always takes the first ad in the loader's list. If the loader holds three ads, index 0 is
     * shown each time and the others are left alone.
     */
    fun showAdmobNativeAd() {

        if (nativeAdManager != null && nativeAdManager!!.getAdmobNativeAds().count() > 0) {
            // The previously shown ad is destroyed before the field is overwritten, so only one
            // AdMob native ad is held at a time.
            admobNativeAd?.destroy()
            admobNativeAd = nativeAdManager!!.getAdmobNativeAds()[0]
            // Inflated with no parent, so the root's layout_ attributes are not applied and
            // addView later gives it default parameters.
            val adView = layoutInflater.inflate(R.layout.ad_unified_admob, null) as UnifiedNativeAdView
            bindAdmobNativeAd(admobNativeAd!!, adView)
            nativeAdContainer!!.removeAllViews()
            nativeAdContainer!!.addView(adView)
        }
    }


    /**
     * Read by adapter position in the exit dialog's item handler, so its order must match the
     * recycler's items.
     */
    val appList = ArrayList<AppItem>()
    /**
     * The dialog closes only through its two buttons. The exit button dismisses it and finishes
     * the activity, and the other one only dismisses it. Tapping an app in the list opens its
     * store page.
     */
    private fun showExitDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // With both flags off, neither back nor a touch outside closes the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.more_app_from_developer_layout)
        val btnNo = dialog.findViewById<TextView>(R.id.txt_no)
        val btnYes = dialog.findViewById<TextView>(R.id.txt_exit_app)
        btnYes.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        btnNo.setOnClickListener(DismissDialogListener(dialog))


        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyel_view_exit)


        ItemClickSupport.addTo(recyclerView)
                .setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
                    override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
                        // The tapped position indexes appList directly, so an appList shorter than
                        // the list shown would throw.
                        val appItem = appList[position]
                        val appPackageName: String = appItem.packageName
                        // Tries the market scheme first; when no app handles it,
                        // ActivityNotFoundException triggers the https store URL below.
                        try {
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=$appPackageName")
                                    )
                            )
                        } catch (e: ActivityNotFoundException) {
                            startActivity(
                                    Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                    )
                            )
                        }

                    }
                })
        dialog.show()
    }

    /**
     * Each asset view is registered with adView before setNativeAd, so the SDK knows which view
     * shows which asset. A missing optional asset is hidden, and only the icon uses GONE. Example:
     * an ad with no price and no icon leaves an empty gap where the price goes, while the icon's
     * space collapses.
     */
    private fun bindAdmobNativeAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
        // Body, call to action, price, store, rating and advertiser use INVISIBLE, which keeps
        // their space when absent.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        // The icon alone uses GONE, so a missing icon takes no space.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        // starRating is a Double; toFloat converts it for RatingBar, so 4.5 becomes 4.5f.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating
                .toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Called after every asset view is assigned and filled, so the SDK binds the completed
        // view.
        adView.setNativeAd(nativeAd)
        val vc = nativeAd.videoController
        // Video callbacks are attached only when the ad actually carries video.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(AdStateListener())
        }
    }

    /**
     * Must run after setContentView, because every tile is found with findViewById.
     */
    private fun setupClickListeners() {

        startLayout = findViewById(R.id.ll_start)
        // The start tile goes straight to the cropper with no ad or connectivity check.
        startLayout.setOnClickListener(
                View.OnClickListener {
                    startCropImage()
                }
        )

        albumLayout = findViewById(R.id.ll_album)
        albumLayout.setOnClickListener(
                View.OnClickListener {

                    // Same ad chain as the login icon, but it leads to AlbumActivity, has no
                    // transition override, and its Facebook error path also shows the error code
                    // and message.
                    if (ImageHelper.isOnline(applicationContext)) {

                        val hud = KProgressHUD.create(this@DashBoardActvity)
                        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        hud.setCancellable(false)
                        hud.setWindowColor(resources.getColor(R.color.colorPrimary))
                        hud.setAnimationSpeed(2)
                        hud.setDimAmount(0.5f)
                        hud.show()

                        admobInterstitialAd.loadAd(
                                AdRequest.Builder()
                                        .addTestDevice(resources.getString(R.string.adtestdevice)).build()
                        )

                        admobInterstitialAd.setAdListener(object : AdListener() {

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                hud.dismiss()
                                // show is reached only when the ad reports itself loaded.
                                if (admobInterstitialAd.isLoaded) {
                                    admobInterstitialAd.show()
                                }
                            }

                            // The spinner stays up through this branch until Facebook loads or
                            // errors.
                            override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)
                                ImageHelper.showMessage(
                                        this@DashBoardActvity,
                                        "Fail to load Admob Intreatial   $errorCode"
                                )
                                fbInterstitialAd.setAdListener(object : InterstitialAdListener {
                                    override fun onAdLoaded(ad: Ad) {
                                        // The spinner is dismissed only once the Facebook ad is
                                        // shown.
                                        if (fbInterstitialAd.isAdLoaded) {
                                            fbInterstitialAd.show()
                                            hud.dismiss()
                                        }
                                    }

                                    override fun onInterstitialDisplayed(ad: Ad) {
                                    }

                                    override fun onAdClicked(ad: Ad) {}
                                    // On a Facebook error the album still opens, after the spinner
                                    // closes and the message appears.
                                    override fun onError(ad: Ad, adError: AdError) {
                                        hud.dismiss()
                                        ImageHelper.showMessage(
                                                applicationContext,
                                                "Fail to load Fb Intreatial  " + adError.errorCode + " : " + adError.errorMessage
                                        )
                                        startActivity(
                                                Intent(
                                                        applicationContext,
                                                        AlbumActivity::class.java
                                                )
                                        )
                                    }

                                    override fun onInterstitialDismissed(ad: Ad) {
                                        startActivity(
                                                Intent(
                                                        applicationContext,
                                                        AlbumActivity::class.java
                                                )
                                        )
                                    }

                                    override fun onLoggingImpression(ad: Ad) {
                                    }
                                })
                                fbInterstitialAd.loadAd()
                            }

                            // AlbumActivity opens only after the user closes the AdMob ad.
                            override fun onAdClosed() {
                                super.onAdClosed()
                                startActivity(Intent(applicationContext, AlbumActivity::class.java))
                            }
                        })
                    } else {
                        // When offline, the album opens with no ad attempt.
                        startActivity(Intent(applicationContext, AlbumActivity::class.java))
                    }

                }
        )

        shareLayout = findViewById(R.id.ll_share)
        // When logged in with referral code X1, the text starts "Here is my referal code : X1. I
        // Just Love…". When logged out, the empty prefix leaves it starting with ". I Just Love…".
        shareLayout.setOnClickListener(View.OnClickListener {
            val sharemsg: String
            if (session!!.isLoggedIn()) {
                sharemsg = "Here is my referal code : " + session!!.getReferralCode()
            } else {
                sharemsg = ""
            }
            // A plain-text ACTION_SEND started directly, not wrapped in a chooser.
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(
                    Intent.EXTRA_TEXT,
                    "$sharemsg. I Just Love this App:" + this@DashBoardActvity.getString(R.string.app_name)
                            + " Try it Now : https://play.google.com/store/apps/details?id=" + packageName
            )
            share.type = "text/plain"
            startActivity(share)
        })

        // Tries the market scheme first; when no app handles it, it falls back to the http store
        // URL.
        findViewById<View>(R.id.ll_rate_us).setOnClickListener(View.OnClickListener {
            try {
                startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                        )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
                )
            }
        })
    }

    private fun requestStoragePermission() {

        // Runtime permission requests exist only from API 23 (M); below that, permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
        }

    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // grantResults is empty when the request is interrupted, so the non-empty check guards the
        // index read.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty()) {
            val writeFileAccepted = grantResults[0]
        }
    }


}
