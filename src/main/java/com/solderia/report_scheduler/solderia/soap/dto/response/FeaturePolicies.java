package com.solderia.report_scheduler.solderia.soap.dto.response;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Policy of a license feature, bound from a string. No code reads a policy, so no value is named.
 */
@XmlType(name = "FeaturePolicies")
@XmlEnum
public enum FeaturePolicies {
}
