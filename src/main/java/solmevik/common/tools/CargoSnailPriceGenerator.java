/*
 * Prints two price ladders with their totals. Cargo levels 2–20 each multiply the price by a
 * shrinking factor. Speed levels 2–5 multiply it by 5, 4, 3 and 2, giving 250, 1000, 3000 and
 * 6000, a total of 10250.
 */
package solmevik.common.tools;

public class CargoSnailPriceGenerator {
	public static void main(String[] args) {
		int total = 0;
		double price = 50;
		double multiplier = 2;
		for (int cargo = 2; cargo <= 20; ++cargo) {
			price *= multiplier;
			// The factor's excess over 1 shrinks by 17% each level (2 → 1.83 → 1.689), so cargo 2
			// costs 100 and cargo 3 costs 183.
			multiplier = 1 + (multiplier - 1)*0.83;
			
			System.out.println("cargo = " + cargo + ", price = " + (int)price);
			total += (int)price;
		}
		System.out.println("total = " + total);
		
		total = 0;
		price = 50;
		multiplier = 5;
		for (int speed = 2; speed <= 5; ++speed) {
			price *= multiplier;
			--multiplier;
			
			System.out.println("speed = " + speed + ", price = " + (int)price);
			total += (int)price;
		}
		System.out.println("total = " + total);
	}
}
