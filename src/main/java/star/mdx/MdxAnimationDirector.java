/*
 * Drives playback of the parent scene view's animation. start hands off to the scene view's
 * animation manager, then a one-shot Swing timer fires AnimationTask, which advances _time through
 * tick and reschedules itself so that it lands on the next frame boundary. _time is the shared
 * clock, moved by tick, step, setTime and stop, and update pushes each value to the animation
 * manager and renders it. pause and stop halt the timer, and _isStartStopping makes start and stop
 * return early while either is still in progress.
 */
package star.mdx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;
import javax.swing.Timer;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Animation", hint = "Animation configuration", visualId = "AnimationNodeIcon")
public class MdxAnimationDirector extends ClientServerObject {
    public static final int FORWARDS = 1;
    public static final int BACKWARDS = -1;
    public static final String RECORDING = "IsRecording";
    public static final String PLAYING = "IsPlaying";
    public static final String PAUSED = "Paused";

    // properties
    private static final String FRAMES_PER_SECOND = "FramesPerSecond";

    /**
     * Lower bound in seconds on any delay that scheduleNextTick computes.
     */
    private static final double MIN_TICK = .01; // don't tick quicker than once per 10 ms

    private boolean _paused;
    /**
     * Animation clock in seconds; volatile, so writes from one thread are visible to reads on
     * another.
     */
    private volatile double _time;
    /**
     * Clock value at the last tick, step or pause, which scheduleNextTick compares against _time
     * to detect lag.
     */
    private double _lastTick;
    private Timer _timer;
    private AnimationTask _task;
    private boolean _isStartStopping;

    public MdxAnimationDirector(ClientServerObjectKey key) {
        super(key);
        _paused = false;
        _time = 0;
        _lastTick = 0;
        _timer = null;
        // A single task is reused by every timer this object creates.
        _task = new AnimationTask();
        _isStartStopping = false;
    }

    @Override
    public void disconnect() {
        if (_timer != null) {
            _timer.stop();
            _timer = null;
            _task = null;
        }
        super.disconnect();
    }

    public double getTime() {
        return _time;
    }

    public void setTime(double t) {
        _time = t;
        update();
    }

    public boolean isPaused() {
        return _paused;
    }

    public boolean isStopped() {
        return !getIsPlaying() && !getIsRecording();
    }

    @StarBeanProperty(display = "Target Frame Rate (fps)",
            hint = "Maximum number of animation frames displayed in one second (less for complex scenes)")
    public double getFramesPerSecond() {
        return getDouble(FRAMES_PER_SECOND);
    }

    public void setFramesPerSecond(double fps) {
        // Zero and negative rates are ignored, because scheduleNextTick and step divide by the
        // stored rate.
        if (fps > 0) {
            set(FRAMES_PER_SECOND, fps);
        }
    }

    @Override
    public boolean isGraphicsObject() {
        return true;
    }

    public void start() {
        if (_isStartStopping) {
            return;
        }
        _isStartStopping = true;

        // No timer means a fresh start; an existing timer means playback is running or paused, so
        // only a resume can be needed.
        if (_timer == null) {
            //
            // TODO implement a model so that other code can tell when animation has finished starting
            // or just throw an exception
            //
            if (!macroPlaying()) {
                // Start the animation player on a worker thread; the timer is created and scheduled
                // once the start-up has completed
                class StartAnimationWorker extends SwingWorker<Void, Void> {
                    boolean _startSucceeded = false;

                    @Override
                    public Void doInBackground() {
                        _startSucceeded = startAnimation();
                        return null;
                    }

                    @Override
                    protected void done() {
                        // SwingWorker calls done on the event dispatch thread, so the timer is
                        // created and started there.
                        if (_startSucceeded) {
                            _paused = false;
                            setIsPlaying(true);
                            // The 10 s delay never takes effect, because scheduleNextTick replaces
                            // both delays before restarting. The timer is one-shot, so every tick
                            // sets its own delay.
                            _timer = new Timer(10000, _task);
                            _timer.setRepeats(false);
                            _timer.setCoalesce(false);
                            scheduleNextTick();
                        } else {
                            _paused = false;
                            setIsPlaying(false);
                            _timer = null;
                        }
                        // The flag is cleared only here, so start and stop calls made while the
                        // background start-up runs return without effect.
                        _isStartStopping = false;
                    }
                }

                StartAnimationWorker worker = new StartAnimationWorker();
                worker.execute();
            } else {
                boolean startSucceeded = startAnimation();
                if (startSucceeded) {
                    _paused = false;
                    setIsPlaying(true);
                    _timer = new Timer(10000, _task); // add 10s delay
                    _timer.setRepeats(false);
                    _timer.setCoalesce(false);
                    scheduleNextTick();
                } else {
                    _paused = false;
                    setIsPlaying(false);
                    _timer = null;
                }
                _isStartStopping = false;
            }
        } else {
            if (_paused) {
                _paused = false;
                scheduleNextTick();
                firePropertyChange(PAUSED);
            }
            _isStartStopping = false;
        }
        // The call is journaled as soon as start returns, even if background start-up is still
        // pending.
        methodToJournal("start");
    }

    /**
     * Starts the animation manager of the parent scene view.
     */
    private boolean startAnimation() {
        boolean isStarted = false;
        // Locking the director keeps start, update and stop of the animation manager from
        // overlapping between the worker thread and the event thread.
        synchronized (this) {
            isStarted = (((MdxDesignSceneView) getParent()).getAnimationManager().start());
        }
        return isStarted;
    }

    private void updateAnimation(double time) {
        synchronized (this) {
            MdxDesignSceneView sv = (MdxDesignSceneView) getParent();
            sv.getAnimationManager().update(time);
            sv.getDrawableScene().render();
        }
    }

    private void stopAnimation() {
        synchronized (this) {
            MdxDesignSceneView sv = (MdxDesignSceneView) getParent();
            sv.getAnimationManager().stop();
            sv.getDrawableScene().render();
        }
    }

    public void stop(boolean userStop) {
        if (_isStartStopping) {
            return;
        }
        _isStartStopping = true;

        if (_timer != null) {
            // A timer that exists but is not running is taken as paused, so listeners are told
            // that the paused state has ended.
            if (!_timer.isRunning()) {
                firePropertyChange(PAUSED);
            }
            _timer.stop();
            _timer = null;
        }
        setIsPlaying(false);
        _paused = false;
        _time = 0;
        // The animation manager is told to stop, and the call is journaled, only for user stops;
        // every stop resets the clock to zero.
        if (userStop) {
            stopAnimation();
        }
        // Renders the frame at time zero after the reset.
        update();
        if (userStop) {
            NeoJournableArgument args[] = {new NeoBoolArg(userStop)};
            methodToJournal("stop", args);
        }
        _isStartStopping = false;
    }

    public void pause() {
        // pause toggles. The first call halts the timer. A later call resumes through
        // scheduleNextTick, which does nothing when no timer exists. PAUSED fires in both cases.
        if (_timer != null && !_paused) {
            _timer.stop();
            // The clock does not move while paused, so on resume the lag check sees no gap and the
            // next frame boundary is used.
            _lastTick = _time;
            _paused = true;
            firePropertyChange(PAUSED);
        } else {
            scheduleNextTick();
            _paused = false;
            firePropertyChange(PAUSED);
        }

        methodToJournal("pause");
    }

    /**
     * Steps the animation a single frame.
     *
     * @param dir Step direction, either 1 or -1
     */
    public void step(int dir) {
        // At 25 fps, step(1) from 0.0 gives 0.04 and step(-1) then returns to 0.0; nothing clamps
        // the clock at zero.
        _time += dir / getFramesPerSecond();
        _lastTick = _time;
        update();
        NeoJournableArgument args[] = {new NeoIntArg(dir)};
        methodToJournal("step", args);
    }

    private void scheduleNextTick() {
        if (_timer == null) {
            return;
        }

        // Example at 25 fps: delay is 0.04 s; with _time at 0.105, frameNo is 2 and deltaT is 0.12
        // − 0.105 = 0.015 s. If the last render pushed _time more than one frame past _lastTick,
        // or deltaT is under 0.01 s, the next tick fires after MIN_TICK instead.
        double delay = 1.0 / getFramesPerSecond(); // seconds
        long frameNo = (long) (_time / delay);
        double deltaT = ((frameNo + 1) * delay) - _time; // seconds
        if (_time - _lastTick > delay || deltaT < MIN_TICK) {
            deltaT = MIN_TICK;
        }

        // start the timer
        _task.markStartTime();
        // The cast truncates, so 0.015 s becomes 15 ms.
        _timer.setInitialDelay((int) (deltaT * 1000)); // ms
        _timer.setDelay((int) (deltaT * 1000)); // ms
        _timer.restart();
    }

    public void update() {
        updateAnimation(_time);
    }

    public void tick(double deltaT) {
        // The clock first moves by the wall-clock wait since scheduling, which becomes _lastTick.
        _time += deltaT;
        _lastTick = _time;
        double startTime = System.nanoTime();
        update();
        // The render time is added as well, so the clock keeps pace with real time. Example:
        // tick(0.016) at 1.0 renders 1.016, and a 30 ms render leaves _time at 1.046 with
        // _lastTick at 1.016.
        deltaT = (System.nanoTime() - startTime) / 1e9;
        _time += deltaT;
    }

    /*****************************************************************************
     * Animation Timer Task
     ****************************************************************************/
    private class AnimationTask implements ActionListener {
        private long _startTime;

        public void markStartTime() {
            _startTime = System.nanoTime();
        }

        public void actionPerformed(ActionEvent e) {
            // update the animation, allow the slip correction to go inside tick()
            tick(((double) (System.nanoTime() - _startTime)) / 1e9);
            // The timer is one-shot, so this reschedule keeps playback going until pause or stop
            // halts the timer.
            scheduleNextTick();
        }
    }

    /**********************************************************************
     * Persistence
     **********************************************************************/
    public void setIsPlaying(boolean tf) {
        set(PLAYING, tf);
    }

    /**
     * Read by isStopped together with the recording flag; a paused animation still counts as
     * playing.
     */
    public boolean getIsPlaying() {
        return getBoolean(PLAYING);
    }

    public void setIsRecording(boolean tf) {
        set(RECORDING, tf);
    }

    public boolean getIsRecording() {
        return getBoolean(RECORDING);
    }
}
