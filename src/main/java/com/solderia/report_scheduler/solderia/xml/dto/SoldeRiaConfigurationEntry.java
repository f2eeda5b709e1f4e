package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One CONFIG element of a configuration response.
 */
@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
public class SoldeRiaConfigurationEntry implements Serializable {
}
