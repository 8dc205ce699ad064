/*
 * Runs the camera screen: it connects the button panel, settings panel, status panel and focus
 * markers to one QCamera object and to one Settings object that all of them share. Button presses
 * become QCameraCommand objects sent to the camera. The camera answers through QCameraResponce,
 * which posts each answer to a Handler so that the matching interface rebuild runs on the thread
 * that ran onCreate. The camera is created in onStart, and in onStop it is paused, released and
 * its preferences saved. The battery receiver is removed in onDestroy, and both onStop and
 * onDestroy restore the notification volume.
 */
package com.cyterex.quickcamerapro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyterex.quickcamerapro.components.RightPanel;
import com.cyterex.quickcamerapro.components.RightPanelInterface;
import com.cyterex.quickcamerapro.components.ScreenMarkers;
import com.cyterex.quickcamerapro.components.SettingsPanel;
import com.cyterex.quickcamerapro.components.StatusPanel;
import com.cyterex.quickcamerapro.gallery.GalleryActivity;

public class UIActivity extends Activity implements CameraCmdInterface, RightPanelInterface {

    /**
     * Режимы программы (что снимать, фото или видео)
     */
    private static final int PROGRAM_FOTO_MODE = 0; // Режим съемки фото
    private static final int PROGRAM_VIDEO_MODE = 1; // Режим съемки видео
    /**
     * Changed only by switchToPhotoMode and switchToVideoMode; the autofocus-fail handler reads
     * it, so the red marker appears only in photo mode.
     */
    private int programMode = PROGRAM_VIDEO_MODE;

    // Возможные состояния камеры
    private static final int CAMERA_OFF_MODE = 0;  // Камера не доступна
    private static final int CAMERA_REC_MODE = 1;  // Идет запись видео
    private static final int CAMERA_PAUSE_MODE = 2;  // Камера готова к записи видео (пауза)
    /**
     * Overwritten with the pause state in onCreate, then set from each camera response in the
     * processing methods.
     */
    private int cameraMode = CAMERA_REC_MODE;

    // Варианты интерфейса
    private static final int INTERFACE_PAUSE_MODE = 0; // Интерфейс, когда видео не пишется
    private static final int INTERFACE_RECORD_MODE = 1; // Интерфейс, когда идет видеозапись
    private static final int INTERFACE_FIRSTSTART_MODE = 2; // Начальное значение интерфейса
    /**
     * Starts as first-start so that CMD_TRACK_TIME updates are shown before either construct
     * method has run; after that only the record and pause values are set.
     */
    private int interfaceMode = INTERFACE_FIRSTSTART_MODE;


    // Тыжка по которой все рисуется и отображается
    private LinearLayout container;

    // Панель настроек камеры
    private SettingsPanel settingPanel;

    // Правая панель с кнопками
    private RightPanel rightPanel;

    // Статус панель
    private StatusPanel statusPanel;

    /**
     * Shows the focus frames that the autofocus messages turn green or red.
     */
    private ScreenMarkers screenMarkers;

    // Камера
    private QCamera camera;

    /**
     * One instance, shared by the status panel, settings panel, markers and every QCamera created
     * here, so a change made in one is seen by all.
     */
    private Settings settings;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver batLevel;

    /**
     * Becomes true at the start of onDestroy; the handler then drops every queued message rather
     * than touching panels of a destroyed activity.
     */
    private boolean destroyed;

    // Для блока приема сообщений
    private Handler eventHandler;
    /**
     * A fresh Message is built on each QCameraResponce call; this field only keeps the latest one.
     */
    private Message eventMessage;

    // Номер камеры
    private int cameraIndex;
    // Максимальный номер камеры
    private int maxCameraIndex;

    // текущее значение звука
    private int volumen = 0;

    /**
     * The volume keys change zoom instead of sound, and returning true consumes them so the system
     * volume stays unchanged; any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean result = true;
        if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (settingPanel != null) settingPanel.zoomValueDown();

        } else if (keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (settingPanel != null) settingPanel.zoomValueUp();

        } else {
            result = super.onKeyDown(keycode, event);
        }
        return result;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AudioManager amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The notification volume is saved before Settings receives the AudioManager, so that
        // onStop and onDestroy can put it back.
        volumen = amanager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        settings = new Settings(amanager);
        settings.onStartRecordFlag = true;

        destroyed = false;
        setContentView(R.layout.activity_ui);

        // Контейнер
        container = (LinearLayout) findViewById(R.id.camerapreview);

        // The screen starts paused, waiting for the camera to report that it has started.
        cameraMode = CAMERA_PAUSE_MODE;

        rightPanel = (RightPanel) findViewById(R.id.rightpanel);
        rightPanel.setEventsListener(this);
        rightPanel.switchToVideoMode();

        statusPanel = (StatusPanel) findViewById(R.id.statuspanel);
        statusPanel.setSettings(settings);

        // Текущий заряд батареи
        batLevel = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Level and scale give a fraction: level 45 with scale 100 gives 0.45, which is
                // shown as 45 percent.
                int level = intent.getIntExtra("level", -1); // получаем текущие значения уровня заряда...
                int scale = intent.getIntExtra("scale", -1);
                float batLevel = ((float) level / (float) scale);
                // получит уровень заряда батареи в %
                if (statusPanel != null)
                    statusPanel.setBatteryLevel((int) (batLevel * 100));
            }
        };

        // Battery-changed is a sticky broadcast, so registering also delivers the current level at
        // once.
        registerReceiver(batLevel, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        settingPanel = (SettingsPanel) findViewById(R.id.settingspanel);
        settingPanel.setSettings(settings);
        settingPanel.setVideoMode();
        settingPanel.setstatusPanel(statusPanel);

        // Красные рамки
        screenMarkers = (ScreenMarkers) findViewById(R.id.screenmarkers);
        screenMarkers.setSettings(settings);

        // The highest usable index is one less than the camera count; with no cameras it is -1,
        // and the activity shows a toast and finishes. finish() only schedules the close, so the
        // rest of onCreate still runs.
        maxCameraIndex = Camera.getNumberOfCameras() - 1;
        if (maxCameraIndex < 0) {
            Toast.makeText(this, "Camera unavailable", Toast.LENGTH_LONG).show();
            finish();
        }
        cameraIndex = 0;
        // With two cameras the maximum index is 1, so cameraChangeButtonPressed cycles through
        // indexes 0 and 1.
        rightPanel.setNumOfCameras(maxCameraIndex + 1);

        // Блок приема сообщений
        eventHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!destroyed) {
                    switch (msg.what) {
                        case QCameraCommand.CMD_START_CAMERA: // старт камеры
                            processingCmdStartCamera();
                            break;
                        case QCameraCommand.CMD_STOP_CAMERA: // стоп камеры
                            processingCmdStopCamera();
                            break;
                        case QCameraCommand.CMD_START_RECORD: // начало записи
                            processingCmdStartRecord();
                            break;
                        case QCameraCommand.CMD_FIRSTSTART_RECORD: // начало первой записи
                            processingCmdFirstStartRecord();
                            break;
                        case QCameraCommand.CMD_STOP_RECORD: // пауза записи
                            processingCmdStopRecord();
                            break;
                        case QCameraCommand.CMD_TRACK_TIME: // обновление времени записи
                            // The record time is shown only while recording or before the first
                            // interface build; in pause mode the counter stays at the reset value.
                            if (interfaceMode == INTERFACE_RECORD_MODE || interfaceMode == INTERFACE_FIRSTSTART_MODE)
                            statusPanel.setRecordTime((String) msg.obj);
                            break;
                        case QCameraCommand.CMD_CAMERA_SECOND:
                            processingCameraSecond();
                            break;
                        case QCameraCommand.CMD_CAMERA_AUTOFOCUS_ON: // фокус найден
                            if (screenMarkers != null) {
                                screenMarkers.setGreenFocus(true);
                                screenMarkers.setRedFocus(false);
                            }
                            break;
                        case QCameraCommand.CMD_CAMERA_AUTOFOCUS_FAIL: // фокус не найден
                            // The green marker appears in any mode, but the red one appears only
                            // in photo mode.
                            if (screenMarkers != null && programMode == PROGRAM_FOTO_MODE) {
                                screenMarkers.setRedFocus(true);
                                screenMarkers.setGreenFocus(false);
                            }
                            break;
                        case QCameraCommand.CMD_CAMERA_AUTOFOCUS_OFF: // сброс фокуса
                            if (screenMarkers != null) {
                                screenMarkers.setGreenFocus(false);
                                screenMarkers.setRedFocus(false);
                            }
                            break;

                        // Any code without its own case counts as a camera error, and msg.obj is
                        // cast to String for the toast, so an error response must carry its text
                        // as a String.
                        default: // Общая ошибка камеры
                            // Обработка ошибки
                            Toast.makeText(UIActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                    }
                }
            }
        };

        // Loads the graphic resources from this activity's Resources each time the activity is
        // created.
        GrapResContainer.loadGraphResources(getResources());

    }

  // С момнта проявления на экране до сокрытия
    @Override
     protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // держим экран включенным
        Log.w("CAMERA", "onStart");
        // onStop releases the camera, so it is created again when the activity comes back.
        if (camera == null) {
            // Uses the current cameraIndex, so the camera chosen before leaving is the one
            // reopened.
            camera = QCamera.createCamera(this, cameraIndex, container, settings, this);
        }

        // A null result means no camera could be opened for this index, and the activity closes.
        if (camera == null)   {
            Toast.makeText(this, "Камера недоступна", Toast.LENGTH_LONG).show();
            finish();
        }
    }

 // Если уходит из фокуса
    @Override
    protected void onStop() {
        // An active video button is put back into video mode before the camera is paused.
        if (rightPanel.getBtnState() == RightPanel.BTNSTATE_VIDEOACT) {
            rightPanel.switchToVideoMode();
        }
        // This sends the same stop as the stop-record button, so leaving the screen pauses any
        // recording.
        if (camera != null) camera.sendCamCommand(new QCameraCommand(QCameraCommand.CMD_STOP_RECORD, null));
        Log.w ("CAMERA", "onStop camera = " + camera);
        // The camera is released so other apps can open it. As after a camera switch, the UI
        // comes back in video mode.
        if (camera != null) camera.release();
        camera = null;
        // Resets the panels and clears the focus markers, the same reset that follows a camera
        // switch.
        switchToVideoMode();

        // Сохраняем для двух камер
        SharedPreferences  firstCamera = getSharedPreferences("COMOXSIONSOFTQUCKCAMERA"+ 0,
                MODE_PRIVATE);
        settings.savePreferences(firstCamera);
        firstCamera = getSharedPreferences("COMOXSIONSOFTQUCKCAMERA"+ 1,
                MODE_PRIVATE);
        settings.savePreferences(firstCamera);

        AudioManager amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Puts back the notification volume read in onCreate.
        amanager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volumen,
                0);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set first so that messages already queued for the handler are ignored from here on.
        destroyed = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (camera != null) camera.release();
        Log.w ("CAMERA", "onDestroy camera = " + camera);
        if (batLevel != null) unregisterReceiver(batLevel);
        AudioManager amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        amanager.setStreamVolume(AudioManager.STREAM_NOTIFICATION
                , volumen, 0);
        // The locator is disconnected only when a camera object is still held.
        if (camera != null) {
            if (camera.locator != null) camera.locator.disconnectLocator();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ui, menu);
        return true;
    }

    // Принимаем сообщения от камеры
    @Override
    public void QCameraResponce(QCameraCommand cmd) {
        // A null command is ignored. Code and text are copied into a Message, and the zero delay
        // still only queues it, so the handling runs later on the handler's thread instead of
        // inside the camera's call.
        if (cmd != null) {
            eventMessage = new Message();
            eventMessage.what = cmd.cmd;

            eventMessage.obj = cmd.message;
            eventHandler.sendMessageDelayed(eventMessage, 0);
        }
    }

    // Обрабатываем сообщения
    // После получения сообщения о старте камеры выставляем соответствующий интерфейс
    private void processingCmdStartCamera() {
        Log.w("QCamera", "событие Старт камеры");
        // A started camera counts as active, but the pause interface is built because nothing is
        // being recorded yet.
        cameraMode = CAMERA_REC_MODE;
        constructPauseInterface();
    }
    // После получения сообщения о останове камеры
    private void processingCmdStopCamera() {
        Log.w("QCamera", "событие Стоп камеры");
        cameraMode = CAMERA_OFF_MODE;
        constructPauseInterface();
    }
    // После получения сообщения о начале записи
    private void processingCmdFirstStartRecord() {
        // The first recording and every later one lead to the same recording interface; only the
        // log text differs.
        cameraMode = CAMERA_REC_MODE;
        Log.w("QCamera", "событие начало ПЕРВОЙ записи камеры");
        constructRecordingInterface();
    }

    private void processingCmdStartRecord() {
        cameraMode = CAMERA_REC_MODE;
        Log.w("QCamera", "событие начало последующей записи камеры");
        constructRecordingInterface();
    }

    // После получения сообщения о паузе камеры
    private void processingCmdStopRecord() {
        Log.w("QCamera", "событие пауза камеры");
        cameraMode = CAMERA_PAUSE_MODE;
        constructPauseInterface();
    }

    /**
     * CMD_CAMERA_SECOND reaches this method, which does nothing.
     */
    private void processingCameraSecond() {

    }

    // Запускаем перестройку интерфейса для первого запуска записи
    private void constructFistStartInterface() {
        // Only resets the shown time; interfaceMode is left unchanged.
        statusPanel.setRecordTime("00:00:00");
    }
    // Запускаем перестройку интерфейса для записи
    private void constructRecordingInterface() {
        // Setting the record mode lets CMD_TRACK_TIME messages update the time, starting from the
        // reset value.
        interfaceMode = INTERFACE_RECORD_MODE;
        statusPanel.setVideoRecActive();
        statusPanel.setRecordTime("00:00:00");
        rightPanel.switchToVideoRecMode();
    }
    // Запускаем перестройку интерфейса для паузы
    private void constructPauseInterface() {
        // Setting the pause mode makes the handler drop later time updates, so the display stays
        // at the reset value.
        interfaceMode = INTERFACE_PAUSE_MODE;
        statusPanel.setVideoRecPassive();
        statusPanel.setRecordTime("00:00:00");
        rightPanel.switchToVideoMode();
    }


    @Override
    public void cameraChangeButtonPressed() {
        // Cycles through the indexes: with maxCameraIndex 1, index 1 becomes 2 and wraps to 0.
        cameraIndex++;
        if (cameraIndex > maxCameraIndex) cameraIndex = 0;
        // The old camera is released before the new one is created, because an
        // android.hardware.Camera can be held open by only one client at a time.
        if (camera != null) camera.release();
        camera = QCamera.createCamera(this, cameraIndex, container, settings, this);
        settingPanel.closeAllPanels();
        switchToVideoMode();
    }

    @Override
    public void shareButtonPressed() {
        Intent share;
        // A source of 0 shares the last video and does nothing when no video file exists; any
        // other value shares the last photo.
        if (camera.shareFileSource == 0) {
            if (camera.getCurrentVideoFile() != null) {
                share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(camera.getCurrentVideoFile()));
                share.setType("video/mpeg4");
                startActivity(Intent.createChooser(share, "Share last video to..."));
            }
        } else {
            share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(camera.getCurrentPhotoFile()));
            share.setType("image/jpeg");
            startActivity(Intent.createChooser(share, "Share last photo to..."));
        }
    }

    @Override
    public void galleryButtonPressed() {
        Intent intent = new Intent(this, GalleryActivity.class);
        // Opens the gallery with request code 0.
        startActivityForResult(intent, 0);
    }

    @Override
    public void shapshotPhotoPressed() {
        Log.w("UI", "Snapshot foto pressed");
        // Asks the camera to take a photo; the result arrives later as a response through
        // QCameraResponce.
        camera.sendCamCommand(new QCameraCommand(QCameraCommand.CMD_CAMERA_MAKE_PHOTO, null));
    }

    @Override
    public void startVideorecordingPressed() {
        // The settings panel stays closed while recording and reopens on stop.
        camera.sendCamCommand(new QCameraCommand(QCameraCommand.CMD_START_RECORD, null));
        settingPanel.closeSettingPanel();
    }

    @Override
    public void stopVideorecordingPressed() {
        // Pausing the recording reopens the settings panel that was closed when recording started.
        camera.sendCamCommand(new QCameraCommand(QCameraCommand.CMD_STOP_RECORD, null));
        settingPanel.openSettingPanel();
    }

    @Override
    public void switchToPhotoMode() {
        Log.w("UI", "Switch to photo mode");
        // Only the mode flag and the two panels change; the camera keeps running.
        programMode = PROGRAM_FOTO_MODE;
        statusPanel.setPhotoMode();
        settingPanel.setPhotoMode();
    }

    @Override
    public void switchToVideoMode() {
        Log.w("UI", "Switch to videomode");
        programMode = PROGRAM_VIDEO_MODE;
        statusPanel.setVideoMode();
        settingPanel.setVideoMode();
        // Both focus markers are cleared, and while in video mode later autofocus failures no
        // longer show red.
        screenMarkers.setRedFocus(false);
        screenMarkers.setGreenFocus(false);
    }

    @Override
    public void getSnapshot() {
        // Sends the snapshot command, a command separate from the make-photo one sent by
        // shapshotPhotoPressed.
        camera.sendCamCommand(new QCameraCommand(QCameraCommand.CMD_CAMERA_MAKE_SNAPSHOT, null));
    }
}
