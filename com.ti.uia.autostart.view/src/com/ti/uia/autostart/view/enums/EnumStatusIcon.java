/*
 * Status icon kinds, from no icon through info, progress, warning and error.
 */
package com.ti.uia.autostart.view.enums;

public enum EnumStatusIcon {
	NONE, INFO, INFO_WITH_LABEL, PROGRESS, WARNING, ERROR
}
