/*
 * Holds a recorded drum-pad performance as a flat list of timed samples plus a map that groups the
 * same samples by button id, and converts it to and from JSON and an Android Parcel. The two views
 * are kept in step by rebuildSampleMap (list to map) and buildSortedSampleList (map to a
 * position-sorted list). Playback runs on its own HandlerThread: startPlayback posts a tick that
 * reposts itself every duration ms and schedules listener callbacks at each sample's offset, and
 * stopPlayback cancels them and quits the looper. A listener is expected to be set before
 * startPlayback or stopPlayback, as both invoke it.
 */
package com.solvafen.beatbox.model.local.drumpad;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample;
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData;
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder.SampleListener;
import com.solvafen.beatbox.audio2.AudioUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DrumPadRecording implements Parcelable {

    @SerializedName("samples")
    private List<DPRecordSample> samples;
    @SerializedName("duration")
    private int duration;
    /**
     * Groups the sample objects of the list under their button id; the constructors replace null
     * with an empty map, which isSampleMapEmpty relies on.
     */
    private HashMap<Integer, List<DPRecordSample>> samplesByButtonId;
    /**
     * Created anew by each startPlayback; transient, like the fields below it, so Gson skips it.
     */
    private transient Handler handler;
    private transient boolean playing;
    private transient SampleListener playListener;

    /**
     * Leaves samples null and duration 0 until JSON or a parcel supplies them.
     */
    public DrumPadRecording() {
        this(null, 0, null);

    }

    public static final Creator CREATOR = new DrumPadRecordingCreator();


    /**
     * Each tick schedules the next loop first, then every sample's callbacks relative to this
     * tick. Example: duration 4000 and a sample at 1000 with duration 250 gives onSampleChanged at
     * 1000, onSampleStarted at 1245 and the next tick at 4000.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, duration);

            for (DPRecordSample sample : samples) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playListener.onSampleChanged(sample);
                    }
                }, sample.getPositionMS());

                // Samples without a positive duration get only the first callback; the second
                // fires 5 ms before the sample's end.
                if (sample.getDurationMS() > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playListener.onSampleStarted(sample);
                        }
                    }, sample.getPositionMS() + sample.getDurationMS() - 5);
                }
            }

        }
    };

    /**
     * Stores the given list and map as they are, so callers keep sharing them; only a null map is
     * replaced.
     */
    public DrumPadRecording(List<DPRecordSample> samples, int duration, HashMap<Integer, List<DPRecordSample>> samplesByButtonId) {
        this.samples = samples;
        this.duration = duration;
        this.samplesByButtonId = samplesByButtonId;

        if (this.samplesByButtonId == null) {
            this.samplesByButtonId = new HashMap<>();
        }
    }

    /**
     * Parsing stops at the first JSONException, which is printed, and whatever was read up to then
     * is kept.
     */
    public DrumPadRecording(JSONObject json) {
        this();

        try {
            duration = json.getInt("duration");
            // A missing flag counts as false; it decides whether the map or the flat list is built
            // first from the JSON array.
            boolean preserveSampleLists = json.optBoolean("savedFromSortedList", false);
            JSONArray jsonSamples = json.getJSONArray("samples");

            if (preserveSampleLists) {
                for (int x = 0; x < jsonSamples.length(); x++) {
                    JSONObject sampleJsonObject = jsonSamples.getJSONObject(x);
                    DPRecordSample dpRecordSample = new DPRecordSample(sampleJsonObject);
                    //reconstruct the samples by button id map
                    //each button id has a list of associated samples

                    if (!samplesByButtonId.containsKey(dpRecordSample.getDpButtonSampleId())) {
                        // The first sample seen for an id creates its list, so each list keeps the
                        // JSON order.
                        samplesByButtonId.put(dpRecordSample.getDpButtonSampleId(), new ArrayList<DPRecordSample>());
                    }

                    samplesByButtonId.get(dpRecordSample.getDpButtonSampleId()).add(dpRecordSample);
                }
                //build the sorted sample list
                buildSortedSampleList();
            } else {
                samples = new ArrayList<>();

                for (int x = 0; x < jsonSamples.length(); x++) {
                    JSONObject sampleJsonObject = jsonSamples.getJSONObject(x);
                    DPRecordSample dpRecordSample = new DPRecordSample(sampleJsonObject);
                    samples.add(dpRecordSample);
                }
                // In this branch the list keeps JSON order and is not sorted; only the map is
                // derived from it.
                rebuildSampleMap();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the map rather than clearing it, so a map obtained earlier from getSampleMap is
     * left unchanged; requires samples to be non-null.
     */
    public final void rebuildSampleMap() {
        samplesByButtonId = new HashMap<>();

        for (DPRecordSample sample : this.samples) {
            if (!samplesByButtonId.containsKey(sample.getDpButtonSampleId())) {
                samplesByButtonId.put(sample.getDpButtonSampleId(), new ArrayList<>());
            }

            samplesByButtonId.get(sample.getDpButtonSampleId()).add(sample);
        }
    }

    /**
     * Clears in place, so the map returned by getSampleMap empties too.
     */
    public final void clearSampleMap() {
        if(samplesByButtonId != null) {
            samplesByButtonId.clear();
        }
    }

    public final long getDuration() {
        return duration;
    }

    /**
     * Returns the live map; changes to it change this recording.
     */
    public final HashMap<Integer, List<DPRecordSample>> getSampleMap() {
        return samplesByButtonId;
    }

    public final boolean isSampleMapEmpty() {
        return samplesByButtonId.isEmpty();
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * Runs only if the map has a key equal to the number of buttons. Button ids are 1-based, so id
     * 3 reads its file from buttonData.get(2). A sample without a positive duration gets the
     * smaller of its original length and the gap to the next sample in the same list: original 800
     * at 1000 with the next at 1500 gives 500, while the last sample in a list keeps 800.
     */
    public final void resolveSampleDurations(List<DrumButtonData> buttonData)
    {
        if(samplesByButtonId != null && samplesByButtonId.get(buttonData.size()) != null)
        {
           for(List<DPRecordSample> dpRecordSamples : samplesByButtonId.values()){
               for(int x = 0; x < dpRecordSamples.size(); x++)
               {
                   //if we dont have a max duration for this sample
                   DPRecordSample dpRecordSample = dpRecordSamples.get(x);

                   if(dpRecordSample.getOriginalDurationMS() == -1)
                   {
                       // An original length of -1 marks it as not yet known, so it is estimated
                       // from the button's source file once.
                       dpRecordSample.setOriginalDurationMS(AudioUtils.estimateDurationMs(new File(buttonData.get(dpRecordSample.getDpButtonSampleId() - 1).getSourcePath())));
                   }


                   //if we have no duration
                   if (dpRecordSamples.get(x).getDurationMS() <= 0) {
                       //if there is another sample after this
                       int duration = dpRecordSample.getOriginalDurationMS();
                       if (x < dpRecordSamples.size() - 1) {
                           //get the next sample and get the min(len original, slice position)
                           DPRecordSample nextSample = dpRecordSamples.get(x + 1);
                           duration = Math.min(dpRecordSample.getOriginalDurationMS(), nextSample.getPositionMS() - dpRecordSample.getPositionMS());
                       }

                       dpRecordSample.setSampleDurationMS(duration);
                   }
               }
           }

        }

    }

    /**
     * Uses the same kind of key guard as resolveSampleDurations, then sets each sample's position
     * to its 1-based id minus one, so id 1 becomes 0.
     */
    public final void resetSamplePositions(int maxSamples) {
        if (samplesByButtonId != null && samplesByButtonId.get(maxSamples) != null) {
            //for each sample list, we need to update the associated positions
            Collection<List<DPRecordSample>> listOfAllSamples = samplesByButtonId.values();

            for (List<DPRecordSample> listOfSamplesPerKeyID : listOfAllSamples) {
                for (DPRecordSample sample : listOfSamplesPerKeyID) {
                    sample.setDpButtonSamplePosition(sample.getDpButtonSampleId() - 1);
                }
            }

        }

    }


    /**
     * Each call starts a new thread named "player"; the first tick is posted without delay.
     */
    public final void startPlayback() {
        HandlerThread handlerThread = new HandlerThread("player");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        playing = true;
        handler.post(tickRunnable);
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setPlayListener(SampleListener listener) {
        this.playListener = listener;
    }

    /**
     * Same as setPlayListener.
     */
    public final void setSampleListener(SampleListener listener) {
        setPlayListener(listener);
    }

    /**
     * The list shares sample objects with the map; Collections.sort is stable, so equal positions
     * keep the map's iteration order.
     */
    public final void buildSortedSampleList()
    {
        samples = new ArrayList<>();
        //add all, sort by position
        for (List<DPRecordSample> dpRecordSamples : samplesByButtonId.values()) {
            samples.addAll(dpRecordSamples);
        }
        //sort composite list by position
        Collections.sort(samples, PositionComparator.INSTANCE);
    }

    /**
     * Removing all callbacks and messages before quitting the looper drops pending ticks and
     * sample callbacks, and the thread then ends.
     */
    public final void stopPlayback() {
        playing = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        }

        //dispatch a stop for the first sample of each button
        for (List<DPRecordSample> dpRecordSamples : samplesByButtonId.values()) {
            playListener.onSampleStopped(dpRecordSamples.get(0));
        }
    }

    /**
     * With false the samples are written grouped by id in HashMap order and read back as an
     * unsorted list; with true the sorted list is written and reading regroups, then re-sorts it.
     */
    public final JSONObject toJson(boolean saveFromSorted) {
        JSONObject ret = new JSONObject();

        try {
            ret.put("duration", this.duration);
            ret.put("savedFromSortedList", saveFromSorted);

            JSONArray samples = new JSONArray();

            if(!saveFromSorted)
            {
                //preserve the samples by button id format
                for (Integer keyId : samplesByButtonId.keySet()) {
                    for (DPRecordSample sample : samplesByButtonId.get(keyId)) {
                        samples.put(sample.toJson());
                    }
                }
            }
            else
            {
                for(DPRecordSample sample : this.samples)
                {
                    samples.put(sample.toJson());
                }
            }



            ret.put("samples", samples);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: presence flag, count and samples of the list; duration; presence flag, entry count,
     * then each key, list size and samples. createFromParcel reads in exactly this order, so both
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //write sample list
        if (samples != null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }

        // Samples are written here and again under the map, so after a round trip the list and the
        // map hold separate objects.
        if (samples != null) {
            dest.writeInt(samples.size());
            for (DPRecordSample sample : samples) {
                sample.writeToParcel(dest, 0);
            }
        }

        //write duration
        dest.writeInt(duration);
        //write samples map
        if (samplesByButtonId != null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }

        if (samplesByButtonId != null) {
            dest.writeInt(samplesByButtonId.size());
            for (Map.Entry<Integer, List<DPRecordSample>> entry : samplesByButtonId.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeInt(entry.getValue().size());

                for(DPRecordSample sample : entry.getValue())
                {
                    sample.writeToParcel(dest, 0);
                }
            }
        }
    }

    /**
     * Rebuilds a recording from the layout written by writeToParcel.
     */
    public static final class DrumPadRecordingCreator implements Creator {


        @Override
        public final Object createFromParcel(Parcel source) {
            ArrayList<DPRecordSample> samples = null;
            HashMap<Integer, List<DPRecordSample>> samplesByKey = null;
            int duration;
            //read sample list
            int readObjectCount = source.readInt();
            // A zero flag leaves samples null, as it was before writing.
            if (readObjectCount != 0) {
                int sampleRecords = source.readInt();
                samples = new ArrayList<>(sampleRecords);
                // Counting down reads exactly the written number of samples.
                for(int y = sampleRecords; y != 0; y--)
                {
                   samples.add((DPRecordSample) DPRecordSample.CREATOR.createFromParcel(source));
                }
            }
            //read duration
            duration = source.readInt();

            readObjectCount = source.readInt();
            // A null map stays null here and becomes an empty map in the constructor.
            if (readObjectCount != 0) {
                int keyListSample= source.readInt();
                samplesByKey = new HashMap<>(keyListSample);

                for(int k = keyListSample; k != 0; k--){
                    int key = source.readInt();
                    int sampleListSize = source.readInt();

                    List<DPRecordSample> composedSampleArrayList = new ArrayList<>(sampleListSize);
                    for(int y = sampleListSize; y != 0; y--)
                    {
                        composedSampleArrayList.add((DPRecordSample) DPRecordSample.CREATOR.createFromParcel(source));
                    }
                    samplesByKey.put(key, composedSampleArrayList);
                }
            }

            // The list and map are passed as read; nothing is rebuilt or sorted.
            return new DrumPadRecording(samples, duration, samplesByKey);
        }

        @Override
        public final Object[] newArray(int size) {
            return new DrumPadRecording[size];
        }
    }
}
