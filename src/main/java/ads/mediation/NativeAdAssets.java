/*
 * Mutable holder for a native ad's text, image, rating, price and video assets, filled through
 * final setters and read through getters. Subclasses must implement trackViews. They may override
 * the no-op hooks trackView, untrackView and destroy, and getCurrentTime and getDuration, which
 * return 0 here. adChoicesContent, mediaContentAspectRatio and overrideClickHandling have no
 * setter in this class, so their getters return null, 0 or false unless a subclass overrides them.
 */
package ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

public abstract class NativeAdAssets {
    private String advertiser;
    private View adChoicesContent;
    private String body;
    private String callToAction;
    private Object extraObject;
    /**
     * Starts as an empty Bundle rather than null. getExtras returns this same instance, so callers
     * add extras to it in place.
     */
    private Bundle extras = new Bundle();
    private String headline;
    private NativeAd.Image icon;
    /**
     * Null until setImages runs; setImages stores the caller's list itself, so later changes to
     * that list show through getImages.
     */
    private List images;
    private boolean overrideClickHandling;
    private boolean overrideImpressionRecording;
    private String price;
    /**
     * A boxed Double, so it stays null until setStarRating is called, and getStarRating can return
     * null.
     */
    private Double starRating;
    private String store;
    private boolean hasVideoContent;
    private View mediaView;
    private float mediaContentAspectRatio;
    private VideoController videoController;

    public View getAdChoicesContent() {
        return this.adChoicesContent;
    }

    public final String getAdvertiser() {
        return this.advertiser;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    /**
     * Returns 0 unless a subclass overrides it; getDuration does the same.
     */
    public float getCurrentTime() {
        return 0.0f;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final NativeAd.Image getIcon() {
        return this.icon;
    }

    public final List getImages() {
        return this.images;
    }

    public final View getMediaView() {
        return this.mediaView;
    }

    public float getMediaContentAspectRatio() {
        return this.mediaContentAspectRatio;
    }

    public float getDuration() {
        return 0.0f;
    }

    public final boolean hasVideoContent() {
        return this.hasVideoContent;
    }

    public final boolean isOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    public final Object getExtraObject() {
        return this.extraObject;
    }

    public final VideoController getVideoController() {
        return this.videoController;
    }

    public final String getPrice() {
        return this.price;
    }

    public final Double getStarRating() {
        return this.starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public boolean isOverrideClickHandling() {
        return this.overrideClickHandling;
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    public void destroy() {
    }

    public final void setAdvertiser(String str) {
        this.advertiser = str;
    }

    public final void setBody(String str) {
        this.body = str;
    }

    public final void setCallToAction(String str) {
        this.callToAction = str;
    }

    public final void setHeadline(String str) {
        this.headline = str;
    }

    public final void setIcon(NativeAd.Image imageAsset) {
        this.icon = imageAsset;
    }

    public final void setImages(List list) {
        this.images = list;
    }

    public final void setOverrideImpressionRecording(boolean z) {
        this.overrideImpressionRecording = z;
    }

    public final void setPrice(String str) {
        this.price = str;
    }

    public final void setStarRating(Double d) {
        this.starRating = d;
    }

    public final void setStore(String str) {
        this.store = str;
    }

    public final void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    public final void setHasVideoContent(boolean z) {
        this.hasVideoContent = z;
    }

    public void trackView(View view) {
    }

    /**
     * The only abstract member: it takes a view and two raw maps, and each concrete subclass
     * defines what it does with them.
     */
    public abstract void trackViews(View view, Map map, Map map2);

    public void untrackView(View view) {
    }

    public final void setExtraObject(Object obj) {
        this.extraObject = obj;
    }
}
