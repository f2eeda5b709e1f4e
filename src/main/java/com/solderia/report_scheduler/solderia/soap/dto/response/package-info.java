/**
 * Makes the data-contracts namespace the default for every JAXB type in this package. Local
 * elements are namespace-qualified and attributes are left unqualified. It also declares the arr,
 * i, open, a and open2 prefixes, so marshalled XML uses those prefixes in place of generated ones.
 */
@XmlSchema(namespace = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts", elementFormDefault = XmlNsForm.QUALIFIED, attributeFormDefault = XmlNsForm.UNSET, xmlns = {@XmlNs(prefix = "arr", namespaceURI = "http://schemas.microsoft.com/2003/10/Serialization/Arrays"),
        @XmlNs(prefix = "i", namespaceURI = "http://www.w3.org/2001/XMLSchema-instance"),
        @XmlNs(prefix = "open", namespaceURI = "SoldeRia.Server.Services"),
        @XmlNs(prefix = "a", namespaceURI = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.Services.DataContracts"),
        @XmlNs(prefix = "open2", namespaceURI = "http://schemas.datacontract.org/2004/07/SoldeRia.Server.VO")})
package com.solderia.report_scheduler.solderia.soap.dto.response;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
