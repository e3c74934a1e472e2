/*
 * Mutable holder pairing a VAT object type with a rate and a zbir amount; toString prints all
 * three fields.
 */
package ecr.ecrcommunication.commands.special;

public class VATObject {
	   /**
	    * These defaults are always overwritten, since the single constructor takes all three
	    * values.
	    */
	   private VATObjectTypeEnum type = VATObjectTypeEnum.UNKNOWN;
	   private double vat = 0;
	   private double zbir = 0;
	   
	   public VATObject(VATObjectTypeEnum type, double vat, double zbir) {
		   this.type = type;
		   this.vat = vat;
		   this.zbir = zbir;
	   }

	public VATObjectTypeEnum getType() {
		return type;
	}

	public void setType(VATObjectTypeEnum type) {
		this.type = type;
	}

	public double getVat() {
		return vat;
	}

	public void setVat(double vat) {
		this.vat = vat;
	}

	public double getZbir() {
		return zbir;
	}

	public void setZbir(double zbir) {
		this.zbir = zbir;
	}

	@Override
	public String toString() {
		return "VATObject [type=" + type + ", vat=" + vat + ", zbir=" + zbir + "]";
	}
	   
}
