/*
 * Turns the current ExoPlayer tracks of one type into labelled menu rows and applies a chosen row
 * back to the DefaultTrackSelector. buildTrackList walks the player's track groups of the
 * requested type and locates each group's renderer and group index with findTrackPosition. It
 * labels every track through buildTrackLabel, which uses getTrackLabel, cleanLabelText and
 * getLanguageDisplayName. For text, it merges rows with the same label and puts an "Off" row
 * first; for other types, it tags repeated labels as Primary or Alternate. applyTrackSelection
 * takes one of those rows and turns it into a renderer override or a disabled renderer.
 */
package com.dorvobex.iptv.player.utils;

import android.text.TextUtils;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contains only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class TrackUtils {

    /**
     * Does nothing on null. The edits below reach the selector only through the final setParameters
     * call, so returning before it leaves the selection unchanged.
     */
    public static void applyTrackSelection(DefaultTrackSelector trackSelector,
                                           SelectableTrack selectedTrack) {
        if (selectedTrack == null) {
            return;
        }

        DefaultTrackSelector.Parameters.Builder parameters =
                trackSelector.buildUponParameters();

        // The Off row removes every override for its renderer and then disables the renderer, so
        // nothing on it plays; its group and track indexes of 0 are not read.
        if (selectedTrack.isOffOption) {
            parameters.clearSelectionOverrides(selectedTrack.rendererIndex);
            parameters.setRendererDisabled(selectedTrack.rendererIndex, true);
        } else {
            // Enabling first undoes an earlier Off. Clearing drops overrides left from other track
            // group arrays on this renderer, so only the new override remains.
            parameters.setRendererDisabled(selectedTrack.rendererIndex, false);
            parameters.clearSelectionOverrides(selectedTrack.rendererIndex);
            // The override picks track trackIndex inside group groupTrackIndex of this renderer's
            // trackGroups, the same indexes buildTrackList recorded.
            parameters.setSelectionOverride(
                    selectedTrack.rendererIndex,
                    selectedTrack.trackGroups,
                    new DefaultTrackSelector.SelectionOverride(
                            selectedTrack.groupTrackIndex,
                            selectedTrack.trackIndex
                    )
            );
        }

        trackSelector.setParameters(parameters);
    }

    /**
     * Returns a label for one text track, or null when nothing usable is found so the caller can
     * fall back. Caption types give "<language> (CC)", else "Closed Caption " plus
     * format.accessibilityChannel when positive, else plus index. For example, no language, L 0 and
     * index 3 give "Closed Caption 3".
     */
    public static String getTrackLabel(Format format, int index) {

        String mime = format.sampleMimeType;
        // These literals equal the CEA-608 and CEA-708 MIME types, so this branch always returns a
        // non-null label.
        if ("application/cea-608".equals(mime) ||
                "application/cea-708".equals(mime)) {
            String lang = getLanguageDisplayName(format.language);
            if (!TextUtils.isEmpty(lang)) {
                return lang + " (CC)";
            } else if (format.accessibilityChannel > 0) {
                return "Closed Caption " + format.accessibilityChannel;
            } else {
                return "Closed Caption " + index;
            }

        } else {
            // Normal subtitle tracks
            String label = cleanLabelText(format.label);

            if (!TextUtils.isEmpty(label)) return label;

            String lang = getLanguageDisplayName(format.language);
            if (!TextUtils.isEmpty(lang)) return lang;

            return null;
        }
    }

    /**
     * Where a media track group sits in the mapped track info. trackIndex holds the group's index
     * within trackGroups, not a track index; buildTrackList copies it into groupTrackIndex.
     */
    public static final class TrackPosition {
        public final int rendererIndex;
        public final TrackGroupArray trackGroups;
        public final int trackIndex;

        public TrackPosition(int rendererIndex, TrackGroupArray trackGroups, int trackIndex) {
            this.rendererIndex = rendererIndex;
            this.trackGroups = trackGroups;
            this.trackIndex = trackIndex;
        }
    }

    /**
     * One row of a track menu. available carries the selected state: buildTrackList fills it from
     * the track's selection, or from offSelected for the Off row.
     */
    public static final class SelectableTrack {
        public final int rendererIndex;
        public final TrackGroupArray trackGroups;
        public final int groupTrackIndex;
        public final int trackIndex;
        public final String label;
        public final boolean available;
        public final boolean isOffOption;

        public SelectableTrack(int rendererIndex,
                               TrackGroupArray trackGroups,
                               int groupTrackIndex,
                               int trackIndex,
                               String label,
                               boolean available,
                               boolean isOffOption) {

            this.rendererIndex = rendererIndex;
            this.trackGroups = trackGroups;
            this.groupTrackIndex = groupTrackIndex;
            this.trackIndex = trackIndex;
            this.label = label;
            this.available = available;
            this.isOffOption = isOffOption;
        }
    }

    /**
     * Working row used inside buildTrackList; label is not final because labelDuplicates appends
     * suffixes to it in place.
     */
    public static final class TrackEntry {
        public final int rendererIndex;
        public final TrackGroupArray trackGroups;
        public final int groupTrackIndex;
        public final int trackIndex;
        public String label;
        public final boolean selected;

        public TrackEntry(int rendererIndex,
                          TrackGroupArray trackGroups,
                          int groupTrackIndex,
                          int trackIndex,
                          String label,
                          boolean selected) {

            this.rendererIndex = rendererIndex;
            this.trackGroups = trackGroups;
            this.groupTrackIndex = groupTrackIndex;
            this.trackIndex = trackIndex;
            this.label = label;
            this.selected = selected;
        }
    }

    /**
     * Builds eight caption formats, CEA-608 channels 1 to 4 followed by CEA-708 services 1 to 4.
     * With no language set, getTrackLabel names the second one "Closed Caption 2".
     */
    public static List createClosedCaptionFormats() {
        List formats = new ArrayList();

        // CEA-608 channels
        for (int i = 1; i <= 4; i++) {
            formats.add(
                    new Format.Builder()
                            .setSampleMimeType(MimeTypes.APPLICATION_CEA608)
                            .setAccessibilityChannel(i)   // 1..4 = CC1..CC4
                            .build()
            );
        }

        // CEA-708 services
        for (int i = 1; i <= 4; i++) {
            formats.add(
                    new Format.Builder()
                            .setSampleMimeType(MimeTypes.APPLICATION_CEA708)
                            .setAccessibilityChannel(i)   // service 1..4
                            .build()
            );
        }

        return formats;
    }

    public static List buildTrackList(
            ExoPlayer player,
            DefaultTrackSelector trackSelector,
            int trackType) {

        List result = new ArrayList();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        // Before the selector has mapped any tracks there is nothing to locate, so the list is
        // empty.
        if (mappedTrackInfo == null) {
            return result;
        }

        final Tracks tracksInfo = player.getCurrentTracks();
        boolean automaticSelectionActive = false;
        List rawEntries = new ArrayList();
        Iterator iterator = tracksInfo.getGroups().iterator();
        while (iterator.hasNext()) {
            Tracks.Group trackGroup = (Tracks.Group) iterator.next();

            if (trackGroup.getType() != trackType) continue;

            TrackPosition position =
                    findTrackPosition(
                            mappedTrackInfo,
                            trackType,
                            trackGroup.getMediaTrackGroup());

            // A group that no renderer of this type holds cannot be overridden, so it gets no row.
            if (position == null) continue;

            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                // Unsupported audio or other tracks are left out, while text tracks are listed
                // even when unsupported.
                if (trackType != C.TRACK_TYPE_TEXT &&
                        !trackGroup.isTrackSupported(trackIndex)) {
                    continue;
                }

                // The fallback index is the one-based position among rows kept so far; the third
                // kept audio track with no label, language or id becomes "Audio 3".
                String label =
                        buildTrackLabel(
                                trackGroup.getTrackFormat(trackIndex),
                                trackType,
                                rawEntries.size() + 1
                        );

                // Records whether any track of this type is currently playing; the text Off row
                // uses this.
                boolean selected = trackGroup.isTrackSelected(trackIndex);
                if (selected) {
                    automaticSelectionActive = true;
                }

                rawEntries.add(new TrackEntry(
                        position.rendererIndex,
                        position.trackGroups,
                        position.trackIndex,
                        trackIndex,
                        label,
                        selected
                ));
            }
        }

        // Text rows with the same label become one row. For other types every row stays, and
        // repeated labels get suffixes.
        if (trackType == C.TRACK_TYPE_TEXT) {
            dedupeByLabel(rawEntries);

        } else {
            labelDuplicates(rawEntries);
        }

        for (Object rawEntry : rawEntries) {
            TrackEntry entry = (TrackEntry) rawEntry;
            result.add(new SelectableTrack(
                    entry.rendererIndex,
                    entry.trackGroups,
                    entry.groupTrackIndex,
                    entry.trackIndex,
                    entry.label,
                    entry.selected,
                    false
            ));
        }

        // The Off row uses the first text row's renderer. It is marked selected when that renderer
        // is disabled or when no text track is playing. One selected English track makes it
        // unselected unless the renderer is disabled.
        if (trackType == C.TRACK_TYPE_TEXT && !result.isEmpty()) {

            boolean offSelected =
                    trackSelector.getParameters().getRendererDisabled(((SelectableTrack) result.get(0)).rendererIndex) ||
                            !automaticSelectionActive;

            SelectableTrack firstTrack = (SelectableTrack) result.get(0);

            // Inserting at 0 shifts every real track row down by one position.
            result.add(
                    0,
                    new SelectableTrack(
                            firstTrack.rendererIndex,
                            firstTrack.trackGroups,
                            0,
                            0,
                            "Off",
                            offSelected,
                            true
                    )
            );
        }

        return result;
    }

    public static String buildTrackLabel(
            Format format,
            int trackType,
            int fallbackIndex) {

        if (trackType == C.TRACK_TYPE_TEXT) {

            // Caption tracks always get a label here; other text tracks fall through when they
            // have no usable label or language.
            String label = getTrackLabel(format, fallbackIndex);

            if (!TextUtils.isEmpty(label)) {
                return label;
            }
        }

        // For text that fell through, these two attempts repeat getTrackLabel's failed ones, so
        // the result ends up "Subtitle N".
        String label = cleanLabelText(format.label);

        if (TextUtils.isEmpty(label)) {
            label = getLanguageDisplayName(format.language);

            if (TextUtils.isEmpty(label)) {
                label = null;
            }
        }

        if (TextUtils.isEmpty(label) && trackType != C.TRACK_TYPE_TEXT) {
            // The format id is tried only for non-text tracks.
            label = cleanLabelText(format.id);
        }

        // Any type other than audio, video included, gets the "Subtitle " prefix.
        if (TextUtils.isEmpty(label)) {
            label = trackType == C.TRACK_TYPE_AUDIO
                    ? "Audio " + fallbackIndex
                    : "Subtitle " + fallbackIndex;
        }

        return label;
    }

    /**
     * Fails on null because isEmpty is called on it. Only the first character changes, using the
     * default case rules.
     */
    public static String capitalizeFirst(String text) {
        if (text.isEmpty()) {
            return text;
        }

        char first = text.charAt(0);
        if (Character.isUpperCase(first)) {
            return text;
        }

        return Character.toUpperCase(first) + text.substring(1);
    }

    /**
     * Keeps the first row for each label in first-seen order. All null labels share the key "" and
     * so merge into one row. Labels English, English (selected), French become English (selected)
     * and French, both keeping the first row's indexes.
     */
    public static void dedupeByLabel(List entries) {
        Map<String, Integer> firstIndexByLabel = new LinkedHashMap<>();
        for (int i = 0; i < entries.size(); i++) {
            TrackEntry entry = (TrackEntry) entries.get(i);
            String key = entry.label != null ? entry.label : "";
            firstIndexByLabel.putIfAbsent(key, i);
        }

        Map<String, Boolean> selectedByLabel = new HashMap<>();
        // A label counts as selected when any row carrying it is selected, even if that row is
        // dropped.
        for (Object rawEntry : entries) {
            TrackEntry entry = (TrackEntry) rawEntry;
            String key = entry.label != null ? entry.label : "";
            if (entry.selected) {
                selectedByLabel.put(key, true);
            }
        }

        List merged = new ArrayList(firstIndexByLabel.size());
        for (Map.Entry entry : firstIndexByLabel.entrySet()) {
            TrackEntry canonical = (TrackEntry) entries.get((Integer) entry.getValue());
            boolean selected = canonical.selected
                    || Boolean.TRUE.equals(selectedByLabel.get((String) entry.getKey()));
            merged.add(new TrackEntry(
                    canonical.rendererIndex,
                    canonical.trackGroups,
                    canonical.groupTrackIndex,
                    canonical.trackIndex,
                    canonical.label,
                    selected
            ));
        }

        // Rewrites the caller's list in place instead of returning a new one.
        entries.clear();
        entries.addAll(merged);
    }

    /**
     * Rows with a null or empty label are left as they are. Three "English" rows become "English
     * (Primary)", "English (Alternate)" and "English (Alternate 2)", while a label seen only once
     * is left unchanged.
     */
    public static void labelDuplicates(List entries) {
        if (entries.isEmpty()) {
            return;
        }

        // Count labels
        Map<String, Integer> counts = new HashMap<>();
        for (Object obj : entries) {
            TrackEntry entry = (TrackEntry) obj;
            if (entry != null && !TextUtils.isEmpty(entry.label)) {
                counts.put(
                        entry.label,
                        counts.containsKey(entry.label) ? counts.get(entry.label) + 1 : 1
                );
            }
        }

        // Assign primary / alternate
        Map<String, Integer> seen = new HashMap<>();
        for (Object obj : entries) {
            TrackEntry entry = (TrackEntry) obj;
            if (entry == null || TextUtils.isEmpty(entry.label)) {
                continue;
            }

            int total = counts.containsKey(entry.label) ? counts.get(entry.label) : 0;

            if (total <= 1) {
                continue; // unique label
            }

            int currentIndex =
                    seen.containsKey(entry.label) ? seen.get(entry.label) + 1 : 1;

            seen.put(entry.label, currentIndex);

            if (currentIndex == 1) {
                entry.label = entry.label + " (Primary)";
            } else if (currentIndex == 2) {
                entry.label = entry.label + " (Alternate)";
            } else {
                entry.label = entry.label + " (Alternate " + (currentIndex - 1) + ")";
            }
        }
    }

    /**
     * Returns the first renderer of the requested type holding a group equal to the given one,
     * with that group's index, or null when none matches.
     */
    public static TrackPosition findTrackPosition(
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            int trackType,
            TrackGroup format) {

        for (int renderer = 0; renderer < mappedTrackInfo.getRendererCount(); renderer++) {

            if (mappedTrackInfo.getRendererType(renderer) != trackType) {
                continue;
            }

            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(renderer);

            for (int group = 0; group < groups.length; group++) {

                if (format.equals(groups.get(group))) {
                    return new TrackPosition(renderer, groups, group);
                }
            }
        }

        return null;
    }

    /**
     * Names a language in that language, e.g. "fr" gives "français", capitalised to "Français".
     * When Locale gives no name, the raw tag is returned instead; it returns null for an empty or
     * "und" tag.
     */
    public static String getLanguageDisplayName(String language) {
        String normalizedLanguage = normalizeLanguageTag(language);
        if (TextUtils.isEmpty(normalizedLanguage)) {
            return null;
        }

        Locale locale = Locale.forLanguageTag(normalizedLanguage);
        String displayLanguage = locale.getDisplayLanguage(locale);

        if (TextUtils.isEmpty(displayLanguage)) {
            displayLanguage = normalizedLanguage;
        } else {
            displayLanguage = capitalizeFirst(displayLanguage);
        }

        return displayLanguage;
    }

    public static String normalizeLanguageTag(String language) {
        if (TextUtils.isEmpty(language)) {
            return null;
        }

        // "und", the undetermined-language code, is treated like a missing language in any letter
        // case.
        if ("und".equalsIgnoreCase(language)) {
            return null;
        }

        return language;
    }

    /**
     * Trims the value, then returns null for empty or whitespace-only input and for digit pairs
     * such as " 2/3 ". " English " becomes "English".
     */
    public static String cleanLabelText(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String cleaned = value.trim();

        if (TextUtils.isEmpty(cleaned)) {
            return null;
        }

        if (cleaned.matches("\\d+/\\d+")) {
            return null;
        }

        return cleaned;
    }
}
