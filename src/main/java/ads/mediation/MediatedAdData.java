/*
 * Adds native ad getters to AdMetadata: render options, an extras map, a MediaView, and native and
 * video-muted flags.
 */
package ads.mediation;

import java.util.Map;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.MediaView;

public interface MediatedAdData extends AdMetadata {
   NativeAdOptions getAdRenderDescriptor();

   Map getExtrasMap();

   MediaView getMediaView();

   boolean isNativeAd();

   boolean isVideoMuted();
}
