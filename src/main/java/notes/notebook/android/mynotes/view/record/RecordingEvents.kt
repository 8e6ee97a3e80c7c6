/*
 * Holds small payload classes for recording events: duration, amplitude, recording status,
 * completion, title, save outcome and saved id, each carrying one read-only value except
 * RecordingCompleted.
 */
package notes.notebook.android.mynotes.view.record

class RecordingEvents {
    class RecordingDuration(val duration: Int)
    class RecordingAmplitude(val amplitude: Int)
    class RecordingStatus(val isRecording: Boolean)
    class RecordingCompleted()
    class RecordingTitle(val title: String)
    class RecordingSaveSuccess(val isSave: Boolean)
    class RecordingSaveId(val saveId: Int)
}
