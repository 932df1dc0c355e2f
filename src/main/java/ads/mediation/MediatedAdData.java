package ads.mediation;

import java.util.Map;

import adrender.AdRenderDescriptor;
import nativead.MediaViewAsset;

/**
 * Adds native rendering details on top of the AdMetadata settings.
 */
public interface MediatedAdData extends AdMetadata {
   AdRenderDescriptor getAdRenderDescriptor();

   Map getExtrasMap();

   MediaViewAsset getMediaView();

   boolean isNativeAd();

   boolean isVideoMuted();
}
