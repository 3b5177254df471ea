/*
 * Loads mic-seat layout templates through a single shared instance and stores them by id. Before
 * storing, each template's regions are sorted by descending z and an id-specific adjuster may
 * rewrite its size. load submits a TemplateRequest unless a parsed result is already cached;
 * applyParsedTemplates then fills the store, sets state to done, reapplies the selected id, runs
 * queued actions in order and notifies the callback. requestRegion answers at once when the
 * current template has the region; otherwise it queues the lookup with runWhenLoaded until the
 * next successful parse. reset drops the selection and queued actions but keeps loaded templates
 * and the cached parser.
 */
package com.galmeto.meshow.room.onmic;

import android.util.SparseArray;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.meshow.room.onmic.req.MicTemplateParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.base.common.net.task.TaskManager;
import app.base.common.net.task.ResponseListener;
import app.base.common.util.Action;
import app.base.room.http.onmic.req.TemplateRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class MicTemplateManager {

    /**
     * Filled from SingletonHolder on the first getInstance call.
     */
    private static MicTemplateManager instance;
    /**
     * Maps template ids to adjusters that addTemplate applies after sorting.
     */
    private TemplateAdjusterRegistry processorRegistry;

    /**
     * Keyed by template id, so adding a template whose id is already stored replaces the earlier
     * one.
     */
    private SparseArray<Template> templates = new SparseArray<>();
    private Template currentTemplate;
    /**
     * Created lazily, drained after each successful parse, and set to null by reset.
     */
    private List<Action> pendingActions;
    /**
     * Zero or negative means no selection, because applySelectedTemplate ignores ids that are not
     * above 0; reset sets it to -1.
     */
    private int selectedTemplateId;
    /**
     * Moves to requesting when a network load starts, to done after a successful parse, and back
     * to none on failure.
     */
    private State state = State.none;
    /**
     * Kept after a successful parse with a non-null tempBean, so later load calls reapply it
     * without a new request.
     */
    private MicTemplateParser parser;

    private MicTemplateManager() {
        processorRegistry = new TemplateAdjusterRegistry();
        // Templates 30916 and 40916 get a fixed 11x20 layout size
        TemplateAdjusterRegistry.TemplateAdjuster adjuster = new TemplateAdjusterRegistry.TemplateAdjuster() {
            @Override
            public Template adjust(Template template) {
                template.ph = 20;
                template.pw = 11;
                return template;
            }
        };
        // Both ids share the same adjuster instance.
        processorRegistry.register(adjuster, 30916, 40916);
    }

    public static MicTemplateManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    /**
     * True only for the two ids that get the fixed-size adjuster.
     */
    public static boolean isValidTemplateId(int templateId) {
        return 30916 == templateId || 40916 == templateId;
    }

    /**
     * Queued actions are not run here, even when state is already done; they wait for the next
     * successful applyParsedTemplates.
     */
    public void runWhenLoaded(@NonNull Action action) {
        if (pendingActions == null) {
            pendingActions = new ArrayList<>();
        }
        synchronized (MicTemplateManager.class) {
            pendingActions.add(action);
        }
    }

    /**
     * Sorting needs a non-null regions list. The adjuster runs after the sort, so it can overwrite
     * ph and pw from the JSON.
     */
    public void addTemplate(Template template) {
        template.sortRegion();
        TemplateAdjusterRegistry.TemplateAdjuster adjuster = processorRegistry.get(template.id);
        if (adjuster != null) {
            adjuster.adjust(template);
        }
        templates.put(template.id, template);
    }

    /**
     * The type comes from the ten-thousands digit of the current id. For example, 20501 / 10000 =
     * 2 gives 2, while 30916 / 10000 = 3 falls back to 1, as does having no current template.
     */
    public int getTemplateType() {
        if (currentTemplate == null)
            return 1;
        if (currentTemplate.id / 10000 == 1) {
            return 1;
        } else if (currentTemplate.id / 10000 == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    public Template getCurrentTemplate() {
        return currentTemplate;
    }

    public boolean isSelectedTemplateValid() {
        return isValidTemplateId(selectedTemplateId);
    }

    /**
     * Scans the current template's regions and returns the first with a matching pos. Any
     * exception, such as a null current template or null regions, is swallowed and gives null.
     */
    @Nullable
    private Region findRegion(int posid) {
        try {
            for (int i = 0; i < currentTemplate.regions.size(); i++) {
                Region region = currentTemplate.regions.get(i);
                if (region.pos == posid) {
                    return region;
                }
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    public State getState() {
        return state;
    }

    public Template getTemplate(int templateId) {
        return templates.get(templateId);
    }

    /**
     * Used by queued actions so the region is looked up when the action runs, not when it is
     * queued.
     */
    private static Region getRegionByPos(MicTemplateManager micTemplateManager, int posid) {
        return micTemplateManager.findRegion(posid);
    }

    /**
     * If state is done and the region is found, the callback runs synchronously. Otherwise it runs
     * after the next successful parse and may still receive null if no region has that pos.
     */
    public void requestRegion(final int pos, final RegionCallback callback) {
        if (state == State.done) {
            Region region = findRegion(pos);
            if (region == null) {
                runWhenLoaded(new Action() {
                    @Override
                    public void execute() {
                        callback.onRegionReady(getRegionByPos(MicTemplateManager.this, pos));
                    }
                });
            } else {
                callback.onRegionReady(region);
            }
        } else {
            runWhenLoaded(new Action() {
                @Override
                public void execute() {
                    callback.onRegionReady(getRegionByPos(MicTemplateManager.this, pos));
                }
            });
        }
    }

    public enum State {
        none,
        requesting,
        done
    }

    /**
     * Gson fills these fields from the JSON keys in the annotations.
     */
    @Keep
    public static class Region {

        @SerializedName("posid")
        public int pos;

        @SerializedName("dw")
        public int w;

        @SerializedName("dh")
        public int h;

        @SerializedName("dx")
        public int x;

        @SerializedName("dy")
        public int y;

        @SerializedName("zd")
        public int z;

        @SerializedName("userInfo")
        public int showInfoState;

        /**
         * These constants name two values that showInfoState can hold.
         */
        public static final int NAME_AND_FOLLOW = 1;
        public static final int LV_AND_NAME = 2;

        /**
         * Both edges are inclusive. With x = 10 and w = 5, touchX values 10 and 15 both count as
         * inside.
         */
        public boolean contains(int touchX, int touchY) {
            return touchX >= x && touchX <= x + w && touchY >= y && touchY <= y + h;
        }
    }

    public interface RegionCallback {
        void onRegionReady(Region region);
    }

    @Keep
    public static class Template {
        public int id;
        public int ph;
        public int pw;
        public List<Region> regions;

        /**
         * Orders regions by descending z, so z values 1, 3, 2 become 3, 2, 1. Collections.sort is
         * stable, so equal z keep their JSON order.
         */
        public void sortRegion() {
            Collections.sort(regions, new Comparator<Region>() {
                @Override
                public int compare(Region o1, Region o2) {
                    return o1.z > o2.z ? -1 : (o1.z < o2.z ? 1 : 0);
                }
            });
        }
    }


    /**
     * Returns null when no template is current; otherwise returns a possibly empty list in the
     * template's descending-z order, with the topmost hit first.
     */
    public ArrayList<Region> getRegionsAt(int x, int y) {
        if (currentTemplate == null) return null;
        ArrayList<Region> regions = new ArrayList<>();
        for (Region region : currentTemplate.regions) {
            if (region.contains(x, y)) {
                regions.add(region);
            }
        }
        return regions;
    }

    /**
     * Does nothing when no id is selected or nothing is loaded. An id that is not stored sets
     * currentTemplate to null, because SparseArray.get returns null.
     */
    private void applySelectedTemplate() {
        if (selectedTemplateId > 0) {
            if (templates.size() > 0) {
                currentTemplate = getTemplate(selectedTemplateId);
            }
        }
    }

    public void setSelectedTemplateId(int selectedTemplateId) {
        this.selectedTemplateId = selectedTemplateId;
        this.applySelectedTemplate();
    }

    private static class SingletonHolder {
        private static MicTemplateManager instance = new MicTemplateManager();
    }

    public interface TemplateLoadCallback {
        void onFailure();

        void onSuccess();
    }

    public void load() {
        load(null);
    }

    /**
     * With a cached parser, templates are reapplied synchronously. Otherwise a request is sent
     * only when the store is empty; if templates exist but no parser is cached, nothing happens
     * and the callback is not called.
     */
    public void load(TemplateLoadCallback callback) {
        if (parser != null) {
            applyParsedTemplates(parser, callback);
        } else {
            if (templates.size() == 0) {
                state = State.requesting;
                String roomKey;
                // The task is submitted under a tag chosen by the kind of room.
                roomKey = KKCommonApplication.getInstance().isPushRoom() ? "BaseKKPushRoom" : "BaseKKRoom";
                TaskManager.getInstance()
                        .submit(createParseCallback(callback), roomKey);
            }
        }
    }

    /**
     * Wraps the load callback so the parsed response is routed to handleParsed.
     */
    @NonNull
    private TemplateRequest createParseCallback(final TemplateLoadCallback callback) {
        return new TemplateRequest(new ResponseListener<MicTemplateParser>() {
            @Override
            public void onResponse(MicTemplateParser micTemplateParser) throws Exception {
                handleParsed(micTemplateParser, callback);
            }
        });
    }

    private void handleParsed(MicTemplateParser parser, TemplateLoadCallback callback) {
        applyParsedTemplates(parser, callback);
    }

    private void applyParsedTemplates(MicTemplateParser parser, TemplateLoadCallback callback) {
        if (parser.isSuccess()) {
            // A successful result without a body returns with no state change and no callback.
            if (parser.tempBean == null) {
                return;
            }
            this.parser = parser;
            List<Template> templates = parser.tempBean.templates;
            for (int i = 0; i < templates.size(); i++) {
                Template template = templates.get(i);
                addTemplate(template);
            }
            // State is set and the selection is reapplied before the queue is drained, so queued
            // region lookups see the current template.
            state = State.done;
            applySelectedTemplate();
            if (pendingActions != null) {
                synchronized (MicTemplateManager.class) {
                    // Each action is removed after it runs, so it executes at most once.
                    for (Iterator<Action> ite = pendingActions.iterator(); ite.hasNext(); ) {
                        Action action = ite.next();
                        action.execute();
                        ite.remove();
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // Resetting to none lets load be retried and keeps requestRegion queueing.
            state = State.none;
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Queued actions are dropped without running; stored templates and the cached parser stay.
     */
    public void reset() {
        selectedTemplateId = -1;
        currentTemplate = null;
        if (pendingActions != null) {
            synchronized (MicTemplateManager.class) {
                pendingActions.clear();
            }
            pendingActions = null;
        }
    }

    public static class TemplateAdjusterRegistry {

        public interface TemplateAdjuster {
            Template adjust(Template template);
        }

        private SparseArray<TemplateAdjuster> adjusters;

        public TemplateAdjusterRegistry() {
            adjusters = new SparseArray<>();
        }

        /**
         * Registering an id again replaces its earlier adjuster.
         */
        public void register(TemplateAdjuster adjuster, int... templateId) {
            for (int i = 0; i < templateId.length; i++) {
                adjusters.put(templateId[i], adjuster);
            }
        }

        /**
         * Returns null when no adjuster is registered for the id.
         */
        public TemplateAdjuster get(int templateId) {
            return adjusters.get(templateId);
        }

    }
}
