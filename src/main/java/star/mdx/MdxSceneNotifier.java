/*
 * Dispatches scene lifecycle events through a command-style notifier: each nested notifier
 * subclass overrides execute to call exactly one hook on the receiver it is given.
 * MdxSceneNotifyReceiver is a java.util.Observer whose update casts the notification argument to a
 * notifier and runs it against itself. An Observable that passes a notifier instance to
 * notifyObservers therefore routes the event to the matching receiver hook. Receivers subclass
 * MdxSceneNotifyReceiver and override only the hooks they care about, since every hook defaults to
 * doing nothing, and some notifiers carry the MdxScene they concern and hand it to the hook.
 */
package star.mdx;

import java.util.Observable;
import java.util.Observer;

public abstract class MdxSceneNotifier {
    /**
     * Base behaviour is a no-op; every subclass calls it first through super.execute before
     * invoking its own receiver hook, so logic added here would run ahead of each event.
     */
    public void execute(MdxSceneNotifyReceiver _notifyReceiver) {
    }

    public static class SceneOpenNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.openEvent();
        }
    }

    public static class SceneCloseViewNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.closeViewEvent();
        }
    }

    public static class SceneCloseNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.closeEvent();
        }
    }

    public static class SceneOpenPrintNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.openPrintEvent();
        }
    }

    public static class SceneDestroyNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.destroyEvent();
        }
    }

    public static class SceneDestroyViewNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.destroyViewEvent();
        }
    }

    /**
     * Stores the scene at construction but calls initializedEvent without an argument, so the
     * scene is reachable only through getScene on the notifier, not through the hook's parameters.
     */
    public static class SceneInitializedNotifier extends MdxSceneNotifier {
        private MdxScene _scene = null;

        public SceneInitializedNotifier(MdxScene _scene) {
            this._scene = _scene;
        }

        public MdxScene getScene() {
            return _scene;
        }

        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.initializedEvent();
        }
    }

    public static class SceneActivateNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.activateEvent();
        }
    }

    public static class SceneOpenViewNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.openViewEvent();
        }
    }


    /**
     * Carries the scene being added and passes it unchanged to addEvent; the constructor does no
     * check, so a null scene reaches the hook as null.
     */
    public static class SceneAddNotifier extends MdxSceneNotifier {
        private MdxScene _scene = null;

        public SceneAddNotifier(MdxScene _scene) {
            this._scene = _scene;
        }

        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.addEvent(_scene);
        }
    }

    public static class MdxSceneRemoveNotifier extends MdxSceneNotifier {
        private MdxScene _scene = null;

        public MdxSceneRemoveNotifier(MdxScene _scene) {
            this._scene = _scene;
        }

        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.removeEvent(_scene);
        }
    }

    public static class SceneCurrentNotifier extends MdxSceneNotifier {
        private MdxScene _scene = null;

        public SceneCurrentNotifier(MdxScene _scene) {
            this._scene = _scene;
        }

        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.currentEvent(_scene);
        }
    }

    public static class SceneStartedNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.startEvent();
        }
    }

    public static class SceneRestoredNotifier extends MdxSceneNotifier {
        private MdxScene _scene = null;

        public SceneRestoredNotifier(MdxScene _scene) {
            this._scene = _scene;
        }

        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.restoredEvent(_scene);
        }
    }

    public static class SceneUpdateNotifier extends MdxSceneNotifier {
        @Override
        public void execute(MdxSceneNotifier.MdxSceneNotifyReceiver _notifyReceiver) {
            super.execute(_notifyReceiver);
            _notifyReceiver.updateEvent();
        }
    }


    /**
     * Abstract only so that it is subclassed; it declares no abstract methods. Hooks are
     * protected, so they are reached through update and the notifiers in this package rather than
     * by outside callers.
     */
    public static abstract class MdxSceneNotifyReceiver implements Observer {

        @Override
        public void update(Observable _o, Object _arg) {
            // The Observable argument must be an MdxSceneNotifier: any other type throws
            // ClassCastException here, and a null argument fails with NullPointerException on the
            // following call. Example: notifyObservers(new SceneCurrentNotifier(scene)) ends in
            // currentEvent(scene) on this receiver.
            MdxSceneNotifier notifier = (MdxSceneNotifier) _arg;

            notifier.execute(this);
        }

        /**
         * Every hook below is empty, so an event whose hook is not overridden is silently ignored
         * by the receiver.
         */
        protected void addEvent(MdxScene _scene) {
        }

        protected void removeEvent(MdxScene _scene) {
        }

        protected void currentEvent(MdxScene _scene) {
        }

        protected void startEvent() {
        }

        protected void restoredEvent(MdxScene _scene) {
        }

        protected void openEvent() {
        }

        protected void closeEvent() {
        }

        protected void activateEvent() {
        }

        protected void destroyEvent() {
        }

        protected void destroyViewEvent() {
        }

        protected void openPrintEvent() {
        }

        protected void updateEvent() {
        }

        protected void initializedEvent() {
        }

        protected void openViewEvent() {
        }

        protected void closeViewEvent() {
        }
    }
}
