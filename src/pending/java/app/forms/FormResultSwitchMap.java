/*
 * Builds two tables, sized by each enum's value count, that map a ValidationError or SendStatus
 * ordinal to a case number starting at 1. Each store has its own try catching NoSuchFieldError, so
 * a failed entry leaves that slot 0.
 */
package app.forms;

import app.messaging.SendStatus;
import app.validation.ValidationError;

public abstract class FormResultSwitchMap {
    public static final int[] $SwitchMap$app$validation$ValidationError;
    public static final int[] $SwitchMap$app$messaging$SendStatus;

    static {
        // Ordinal 0 maps to 1, 3 to 2 and 2 to 3. Ordinal 1 stays 0, so a lookup for it matches no
        // numbered case.
        int[] errorMap = new int[ValidationError.values().length];
        try {
            errorMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ValidationError error = ValidationError.WRONG_EMAIL;
            errorMap[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ValidationError error = ValidationError.WRONG_EMAIL;
            errorMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$validation$ValidationError = errorMap;
        int[] statusMap = new int[SendStatus.values().length];
        try {
            statusMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SendStatus status = SendStatus.Sent;
            statusMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SendStatus status = SendStatus.Sent;
            statusMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$messaging$SendStatus = statusMap;
    }
}
