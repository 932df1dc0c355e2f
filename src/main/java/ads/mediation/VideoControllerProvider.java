package ads.mediation;

import com.google.android.gms.ads.VideoController;

/**
 * Source of a VideoController.
 */
public interface VideoControllerProvider {
    VideoController getVideoController();
}
