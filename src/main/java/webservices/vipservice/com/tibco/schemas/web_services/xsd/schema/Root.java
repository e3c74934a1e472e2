/*
 * JAXB Root element that groups an optional Input, an optional Output and a repeated list of Error
 * entries, in that order. Input and Output have plain setters. The error list has no setter:
 * getError creates it on first use and callers change it in place.
 */
package webservices.vipservice.com.tibco.schemas.web_services.xsd.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "input",
    "output",
    "error"
})
@XmlRootElement(name = "Root")
public class Root {

    @XmlElement(name = "Input")
    protected Input input;
    @XmlElement(name = "Output")
    protected Output output;
    // A null field and an empty list both marshal as no Error elements at all.
    @XmlElement(name = "Error")
    protected List<Error> error;

    public Input getInput() {
        return input;
    }

    public void setInput(Input value) {
        this.input = value;
    }

    public Output getOutput() {
        return output;
    }

    public void setOutput(Output value) {
        this.output = value;
    }

    // Returns the live list, not a copy, so callers add entries with getError().add(...); the
    // first call replaces null with an empty ArrayList, so the result is never null.
    public List<Error> getError() {
        if (error == null) {
            error = new ArrayList<Error>();
        }
        return this.error;
    }

}
