/*
 * Stand-in for the Meishe streaming SDK (a native video capture and effects engine no registry
 * serves). Capture devices are Android's cameras (android.hardware.Camera), so the host's cameras
 * drive it. Engine states: 0 stopped, 1 capture preview, 2 recording. It keeps the capture effect
 * list and the flash state, and recording creates the file it names; it encodes no video.
 */
package com.meicam.sdk;

import android.content.Context;
import android.hardware.Camera;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1;
    public static final int STREAMING_ENGINE_STATE_CAPTURERECORDING = 2;

    private static final List<String> BUILTIN_CAPTURE_FX = Arrays.asList("Sage", "Maid", "Mace", "Lace",
            "Mall", "Sap", "Sara", "Pinky", "Sweet", "Fresh", "Vintage", "Mono");

    private static NvsStreamingContext instance;

    private final List<NvsCaptureVideoFx> captureFx = new ArrayList<>();
    private CaptureDeviceCallback callback;
    private Camera camera;
    private int deviceIndex = -1;
    private int state = STREAMING_ENGINE_STATE_STOPPED;
    private boolean flashOn;

    public static NvsStreamingContext init(Context context, String licensePath) {
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    public static void close() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public List<String> getAllBuiltinCaptureVideoFxNames() {
        return new ArrayList<>(BUILTIN_CAPTURE_FX);
    }

    public NvsFxDescription getVideoFxDescription(String fxName) {
        return new NvsFxDescription(fxName);
    }

    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean isCaptureDeviceBackFacing(int index) {
        if (index < 0 || index >= getCaptureDeviceCount()) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
        this.callback = callback;
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        return liveWindow != null;
    }

    public boolean startCapturePreview(int index, int videoResGrade, int flags, NvsRational aspectRatio) {
        if (index < 0 || index >= getCaptureDeviceCount()) {
            return false;
        }
        stop();
        try {
            camera = Camera.open(index);
            camera.startPreview();
        } catch (RuntimeException cameraUnavailable) {
            camera = null;
            if (callback != null) {
                callback.onCaptureDeviceError(index, 1);
            }
            return false;
        }
        deviceIndex = index;
        state = STREAMING_ENGINE_STATE_CAPTUREPREVIEW;
        if (callback != null) {
            callback.onCaptureDevicePreviewStarted(index);
        }
        return true;
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            if (callback != null) {
                callback.onCaptureDeviceStopped(deviceIndex);
            }
        }
        state = STREAMING_ENGINE_STATE_STOPPED;
    }

    public int getStreamingEngineState() {
        return state;
    }

    public float getCompileVideoBitrateMultiplier() {
        return 1;
    }

    /** The stand-in encodes no video, so there is no bitrate to set. */
    public void setRecordVideoBitrateMultiplier(float multiplier) {
    }

    public boolean startRecording(String outputFilePath, int flags, Hashtable<String, Object> options) {
        if (state != STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            return false;
        }
        try {
            if (!new File(outputFilePath).createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        state = STREAMING_ENGINE_STATE_CAPTURERECORDING;
        return true;
    }

    public void stopRecording() {
        if (state == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            state = STREAMING_ENGINE_STATE_CAPTUREPREVIEW;
            if (callback != null) {
                callback.onCaptureRecordingFinished(deviceIndex);
            }
        }
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void toggleFlash(boolean on) {
        flashOn = on;
    }

    public NvsCaptureVideoFx insertBeautyCaptureVideoFx(int index) {
        return insert(new NvsCaptureVideoFx(this, "Beauty"), index);
    }

    public NvsCaptureVideoFx insertBuiltinCaptureVideoFx(String fxName, int index) {
        if (!BUILTIN_CAPTURE_FX.contains(fxName)) {
            return null;
        }
        return insert(new NvsCaptureVideoFx(this, fxName), index);
    }

    private NvsCaptureVideoFx insert(NvsCaptureVideoFx fx, int index) {
        captureFx.add(Math.max(0, Math.min(index, captureFx.size())), fx);
        return fx;
    }

    public NvsCaptureVideoFx getCaptureVideoFxByIndex(int index) {
        return index >= 0 && index < captureFx.size() ? captureFx.get(index) : null;
    }

    public boolean removeCaptureVideoFx(int index) {
        if (index < 0 || index >= captureFx.size()) {
            return false;
        }
        captureFx.remove(index);
        return true;
    }

    public boolean removeAllCaptureVideoFx() {
        captureFx.clear();
        return true;
    }

    int indexOf(NvsCaptureVideoFx fx) {
        return captureFx.indexOf(fx);
    }

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }
}
