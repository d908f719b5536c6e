/*
 * Builds integer lookup tables for four enums, one slot per constant position, writing case number
 * k + 1 into slot k. Each write sits in its own try block that catches NoSuchFieldError, so a
 * constant reference that fails to resolve leaves its slot at 0 while later writes still run. The
 * Section table is published through the static field.
 */
package app.main;

import app.announcements.MessageKind;
import app.feedback.FeedbackType;
import app.navigation.ContentKind;
import app.navigation.Section;

/**
 * Lookup tables from enum positions to case numbers: entry k holds k + 1, and any slot not written
 * stays 0.
 */
public abstract class SwitchMapHolder {
    /**
     * Filled only during class initialization; for example, slot 3 reads 4.
     */
    public static final int[] $SwitchMap$app$navigation$Section;

    static {
        // Sizing by values().length makes the table length follow the number of Section constants.
        int[] sectionMap = new int[Section.values().length];
        try {
            sectionMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The constant is read before the write, so a NoSuchFieldError ends this block with
            // slot 1 still 0; the local is not otherwise read.
            Section section = Section.CHANNELS;
            sectionMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            Section section = Section.CHANNELS;
            sectionMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            Section section = Section.CHANNELS;
            sectionMap[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            Section section = Section.CHANNELS;
            sectionMap[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            Section section = Section.CHANNELS;
            sectionMap[5] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            Section section = Section.CHANNELS;
            sectionMap[6] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            Section section = Section.CHANNELS;
            sectionMap[7] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            Section section = Section.CHANNELS;
            sectionMap[8] = 9;
        } catch (NoSuchFieldError ignored) {}
        // Same scheme for FeedbackType: slots 0 and 1 get 1 and 2.
        int[] feedbackMap = new int[FeedbackType.values().length];
        try {
            feedbackMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            FeedbackType feedbackType = FeedbackType.FEEDBACK;
            feedbackMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        // ContentKind table: slots 0 to 2 get 1 to 3.
        int[] contentMap = new int[ContentKind.values().length];
        try {
            contentMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ContentKind contentKind = ContentKind.OFFLINE_MODE_CONTENT;
            contentMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ContentKind contentKind = ContentKind.OFFLINE_MODE_CONTENT;
            contentMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        // MessageKind table: slots 0 and 1 get 1 and 2.
        int[] messageMap = new int[MessageKind.values().length];
        try {
            messageMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            MessageKind messageKind = MessageKind.ANNOUNCEMENT;
            messageMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        // Assigned after every write, so the field only ever holds the completed table once
        // initialization finishes.
        $SwitchMap$app$navigation$Section = sectionMap;
    }
}
