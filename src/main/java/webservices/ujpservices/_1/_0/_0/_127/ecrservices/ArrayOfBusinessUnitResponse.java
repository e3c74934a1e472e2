package webservices.ujpservices._1._0._0._127.ecrservices;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfBusinessUnitResponse complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfBusinessUnitResponse", propOrder = {
    "businessUnitResponse"
})
public class ArrayOfBusinessUnitResponse {

    // nillable = true lets the list hold null entries: a nil BusinessUnitResponse element reads
    // back as a null entry, and a null entry is written as an xsi:nil element instead of being
    // skipped.
    @XmlElement(name = "BusinessUnitResponse", nillable = true)
    protected List<BusinessUnitResponse> businessUnitResponse;

    /**
     * Gets the value of the businessUnitResponse property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the businessUnitResponse property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBusinessUnitResponse().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BusinessUnitResponse }
     *
     *
     */
    public List<BusinessUnitResponse> getBusinessUnitResponse() {
        // The list is created on first access, so callers never get null. An absent or empty array
        // reads as an empty list, and JAXB fills this same list directly.
        if (businessUnitResponse == null) {
            businessUnitResponse = new ArrayList<BusinessUnitResponse>();
        }
        return this.businessUnitResponse;
    }

}
