/**
 * Sets the default namespace for this package and marks elements as qualified. The fixed prefixes
 * make the marshalled XML use the arr, i and open names.
 */
@XmlSchema(namespace = "SoldeRia.Server.Services", elementFormDefault = XmlNsForm.QUALIFIED, attributeFormDefault = XmlNsForm.UNSET, xmlns = {@XmlNs(prefix = "arr", namespaceURI = "http://schemas.microsoft.com/2003/10/Serialization/Arrays"),
        @XmlNs(prefix = "i", namespaceURI = "http://www.w3.org/2001/XMLSchema-instance"),
        @XmlNs(prefix = "open", namespaceURI = "SoldeRia.Server.Services"),
        @XmlNs(prefix = "open1", namespaceURI = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts"),
        @XmlNs(prefix = "open2", namespaceURI = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.VO")})
package com.solderia.report_scheduler.solderia.soap.dto.request;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
