package com.solderia.report_scheduler.solderia.xml.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One USER element of a user list.
 */
@Deprecated
@XmlAccessorType(XmlAccessType.FIELD)
public class SoldeRiaUser implements Serializable {
}
