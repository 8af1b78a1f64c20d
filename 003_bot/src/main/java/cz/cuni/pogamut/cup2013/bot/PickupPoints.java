/*
 * Chooses which item pickups the bot should collect next and feeds them to navigation one at a
 * time. The constructor groups known pickups that lie close together along fwMap paths and links
 * nearby groups as neighbours. rate(Item) scores one item against a simulated AgentState and then
 * changes that state, and rate(Group) adds up these scores along a nearest-first walk that can
 * continue into neighbour groups. rateGroups keeps the groups that score above zero,
 * planNextTargets appends their items to plannedItemsToPickup, and planAndNavigate moves items
 * from that list into pickingItems as it passes their nav points to navigation. The event methods
 * keep two taboo sets up to date: itemsMissing holds the respawn countdown of taken items, and
 * itemsStucked blocks items for STUCKED_ITEM_TIMEOUT.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPoints;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.Visibility;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyNavigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType.UT2004Group;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The plan is split into two lists: pickingItems holds items whose nav points navigation has
 * already been given, and plannedItemsToPickup holds the items queued after them; rate(Item)
 * scores items in either list as 0.
 */
class PickupPoints {

	/**
	 * rate(Item) compares the simulated health, armor and adrenaline against these thresholds, and
	 * the SUPER and MAX values also cap the simulated totals.
	 */
	int HEALTH_LOW = 60;
	int HEALTH_NORMAL = 100;
	int HEALTH_SUPER = 199;
	int ARMOR_NORMAL = 50;
	int ARMOR_SUPER = 150;
	int ADRENALINE_NEAR_MAX = 80;
	int ADRENALINE_MAX = 100;

	/**
	 * Max distance between items maxed in one group
	 */
	float ITEM_NEIGHBOUR_DISTANCE = 400;

	/**
	 * Max distance between groups maxed by their neighbours
	 */
	float GROUP_NEIGHBOUR_DISTANCE = 1500;

	/**
	 * units per second
	 */
	double UNITS_PER_SECOND = 440;

	/**
	 * Timeout when item is unpickable (maybe stucked on something)
	 */
	double STUCKED_ITEM_TIMEOUT = 60;
	
	/**
	 * When check values if we should replan or extend navigation
	 */
	public double EXTEND_PATH_THRESHOLD = MyNavigation.EXTEND_PATH_THRESHOLD - 100;

	FloydWarshallMap fwMap;

	Items items;

	NavPoints navPoints;

	IUT2004Navigation navigation;

	LogCategory log;

	Weaponry weaponry;

	Weapons weapons;

	Visibility visibility;

	/**
	 * Groups of nearest items
	 */
	List<Group> groups = new ArrayList<Group>();

	/**
	 * Largest finite path distance between any two known pickups; it scales the distance
	 * coefficients and cuts off the walk in rate(Group).
	 */
	double itemsMaxDistance;

	/**
	 * For each item taken or seen missing, its taboo time is the respawn time still left;
	 * willBePickupSpawned and isPickupSpawned read it.
	 */
	TabooSet<Item> itemsMissing;

	/**
	 * Items that navigation got stuck on; until they expire, rate() scores them as 0 and
	 * isItemAccepted rejects them.
	 */
	TabooSet<Item> itemsStucked;

	List<Item> plannedItemsToPickup = new ArrayList<Item>();

	List<Item> pickingItems = new ArrayList<Item>();

	/**
	 * Set by planAndNavigate and cleared by stopNavigate; only getRateOfPossiblePlanedGroup reads
	 * it.
	 */
	boolean isNavigating = false;

	/**
	 * Rebuilt by rateGroups from the groups whose rate is above zero.
	 */
	List<Group> groupsByRate = new ArrayList<Group>();

	public PickupPoints(Items items, FloydWarshallMap fwMap,
			NavPoints navPoints, UT2004Bot bot,
			IUT2004Navigation navigation, Weaponry weaponry, Weapons weapons,
			Visibility visibility, LogCategory log) {
		this.items = items;
		this.fwMap = fwMap;
		this.navPoints = navPoints;
		this.navigation = navigation;
		this.log = log;
		this.weaponry = weaponry;
		this.weapons = weapons;
		this.visibility = visibility;

		// Both taboo sets are built from the bot, so their entries run out with game time.
		itemsMissing = new TabooSet<Item>(bot);
		itemsStucked = new TabooSet<Item>(bot);

		// Each pickup starts its own group, or reuses the group it was merged into. Every other
		// pickup within ITEM_NEIGHBOUR_DISTANCE along the fwMap path that already has a group gets
		// that whole group merged in. A neighbour with no group yet is merged later, when its own
		// turn comes and it finds this pickup within range.
		Collection<Item> knownPickups = items.getKnownPickups().values();
		for (Item knownPickup : knownPickups) {
			Group pickupGroup = getOrAddGroup(knownPickup);
			NavPoint knownPickupNavPoint = knownPickup.getNavPoint();
			for (Item possibleNeighbour : knownPickups) {
				if (knownPickup == possibleNeighbour) {
					continue;
				}
				if (fwMap.getDistance(knownPickupNavPoint,
						possibleNeighbour.getNavPoint()) <= ITEM_NEIGHBOUR_DISTANCE) {
					Group otherGroup = getGroup(possibleNeighbour);
					if (otherGroup != null && otherGroup != pickupGroup) {
						// The loop walks knownPickups, not groups, so removing the absorbed group
						// here does not disturb the iteration.
						pickupGroup.items.addAll(otherGroup.items);
						groups.remove(otherGroup);
					}
					pickupGroup.items.add(knownPickup);
				}
			}
		}

		// Links are added in both directions, and the contains check skips a pair that was already
		// linked from the other side.
		for (Group group : groups) {
			for (Group possibleNeighbour : groups) {
				if (group != possibleNeighbour
						&& !group.neighbours.contains(possibleNeighbour)) {
					if (group.distance(possibleNeighbour, fwMap) <= GROUP_NEIGHBOUR_DISTANCE) {
						group.neighbours.add(possibleNeighbour);
						possibleNeighbour.neighbours.add(group);
					}
				}
			}
		}

		// max distance threshold
		float maxDistance = Float.MIN_VALUE;
		// Unreachable pairs, whose distance is infinite, are skipped. Example: if the farthest
		// reachable pair is 5000 apart, an item 1000 away gets a NearMe coefficient of
		// (5000-1000)/5000 = 0.8.
		for (Item knownPickup : knownPickups) {
			for (Item otherKnownPickup : knownPickups) {
				float distance = fwMap.getDistance(knownPickup.getNavPoint(),
						otherKnownPickup.getNavPoint());
				if (distance > maxDistance
						&& distance != Float.POSITIVE_INFINITY) {
					maxDistance = distance;
				}
			}
		}
		itemsMaxDistance = maxDistance;
	}

	/**
	 * Linear scan over the groups; returns null when no group holds the item.
	 */
	private Group getGroup(Item item) {
		for (Group group : groups) {
			if (group.items.contains(item)) {
				return group;
			}
		}
		return null;
	}

	private Group getOrAddGroup(Item item) {
		Group group = getGroup(item);
		if (group == null) {
			group = new Group(this);
			group.items.add(item);
			groups.add(group);
		}
		return group;
	}

	/**
	 * Example: 1100 units gives 1100 * 0.4 / 440 = 1.0 second.
	 */
	private double timeToPickup(double distance) {
		return distance * 0.4 / UNITS_PER_SECOND;
	}

	/**
	 * Will be pickup spawned till we reach it?
	 */
	private boolean willBePickupSpawned(Item item, double distance) {
		// True when the travel time is longer than the respawn time still left. Example: 2200
		// units gives 2.0 s, so an item with 1.5 s left counts as spawned by arrival.
		return timeToPickup(distance) > itemsMissing.getTabooTime(item);
	}

	/**
	 * Returns a score of zero or more and changes state to what the bot would have after the
	 * pickup. The next item in the same walk is therefore rated against the improved state. Stuck
	 * items, planned items and items being picked score 0.
	 */
	public double rate(Item item, AgentState state, double distance) {
		double rate = 0;
		if (item == null) {
			return rate;
		}

		if (!itemsStucked.isAccepted(item)
				|| plannedItemsToPickup.contains(item)
				|| pickingItems.contains(item)) {
			return rate;
		}

		// An item that is missing and will still be missing on arrival scores only if it is
		// UDamage, super health or super armor, and the score falls as the wait grows. Example: a
		// 2 s wait gives 5/2 = 2.5 for UDamage. A wait of 3 s or more gives 0. This path leaves
		// state unchanged.
		if (!isPickupSpawned(item)) {
			if (!willBePickupSpawned(item, distance)) {
				double notAvaibleTime = itemsMissing.getTabooTime(item)
						- timeToPickup(distance);
				if (item.getType().getGroup() == UT2004Group.UDAMAGE
						|| item.getType().getGroup() == UT2004Group.SUPER_HEALTH) {
					if (notAvaibleTime < 1) {
						rate = 5;
					} else if (notAvaibleTime < 3) {
						rate = 5 / notAvaibleTime;
					}
				}

				if (item.getType().getGroup() == UT2004Group.SUPER_ARMOR) {
					if (notAvaibleTime < 1) {
						rate = 2.5;
					} else if (notAvaibleTime < 3) {
						rate = 2.5 / notAvaibleTime;
					}
				}
				return rate;
			}
		}

		switch (item.getType().getCategory()) {
		case ADRENALINE:
			// Adrenaline close to full is worth more (5 instead of 1). Each simulated pickup adds
			// 2, up to ADRENALINE_MAX.
			if (state.adrenaline < ADRENALINE_NEAR_MAX) {
				rate = 1;
				state.adrenaline = Math.min(state.adrenaline + 2,
						ADRENALINE_MAX);
			} else if (state.adrenaline < ADRENALINE_MAX) {
				rate = 5;
				state.adrenaline = Math.min(state.adrenaline + 2,
						ADRENALINE_MAX);
			}
			break;
		case ARMOR:
			// Example: with armor at 20, small armor gets 100 * 50/30 ≈ 166.7 and the simulated
			// armor becomes 45.
			double armorCoefficient = 1;
			if (state.armor < ARMOR_NORMAL) {
				armorCoefficient = (item.getType().getGroup() == UT2004Group.SUPER_ARMOR ? 100 : 50) / 30.0;
			}
			if (item.getType().getGroup() == UT2004Group.SMALL_ARMOR) {
				if (state.armor < ARMOR_NORMAL
						|| (state.armor > ARMOR_NORMAL && state.armor < ARMOR_SUPER)
						|| (state.comboDefensive && state.armor < ARMOR_SUPER)) {
					rate = 100;
					state.armor = Math.min(state.armor + 25, ARMOR_SUPER);
				}
			} else if (item.getType().getGroup() == UT2004Group.SUPER_ARMOR) {
				if (state.armor < ARMOR_SUPER) {
					rate = 500;
					state.armor = Math.min(state.armor + 100, ARMOR_SUPER);
				}
			}
			rate *= armorCoefficient;
			break;
		case HEALTH:
			// Low health scales the rate by both the missing health and the pack amount. Example:
			// at health 40, a 25-point HEALTH pack gives a coefficient of 60 * 25 * 500 = 750000,
			// a rate of 75,000,000, and the simulated health rises to 65. At health 100 or more
			// the coefficient stays 1, and only mini and super health, which cap at 199, can still
			// score.
			double healthCoefficient = 1;
			if (state.health <= HEALTH_LOW) {
				healthCoefficient = (HEALTH_NORMAL - state.health)
						* item.getAmount();
				if (item.getType().getGroup() != UT2004Group.MINI_HEALTH) {
					healthCoefficient *= 500;
				}
			} else if (state.health < HEALTH_NORMAL) {
				healthCoefficient = item.getAmount();
				if (item.getType().getGroup() != UT2004Group.MINI_HEALTH) {
					healthCoefficient *= 100;
				}
			}
			if (item.getType().getGroup() == UT2004Group.HEALTH) {
				if (state.health < HEALTH_NORMAL) {
					rate = 100;
					state.health = Math.min(
							state.health + item.getAmount(),
							HEALTH_NORMAL);
				}
			} else if (item.getType().getGroup() == UT2004Group.MINI_HEALTH) {
				if (state.health < HEALTH_SUPER) {
					rate = 10;
					state.health = Math.min(
							state.health + item.getAmount(),
							HEALTH_SUPER);
				}
			} else if (item.getType().getGroup() == UT2004Group.SUPER_HEALTH) {
				if (state.health < HEALTH_SUPER) {
					rate = 1000;
					state.health = Math.min(
							state.health + item.getAmount(),
							HEALTH_SUPER);
				}
			}
			rate *= healthCoefficient;
			break;
		case OTHER:
			// When health is low the UDamage rate equals the health itself, so the weaker the bot,
			// the less UDamage is worth.
			if (item.getType().getGroup() == UT2004Group.UDAMAGE
					&& !state.uDamage) {
				if (state.health <= HEALTH_LOW) {
					rate = state.health;
				} else {
					rate = 10000;
				}
			}
			break;
		case SHIELD:
			assert false;
			break;
		case AMMO:
		case WEAPON:
			// A weapon the simulated bot lacks starts at globalRating * 6 and is then scaled by
			// how its localRating compares with the best weapon for each of its ranges.
			if (item.getType().getCategory() == ItemType.Category.WEAPON
					&& !state.weapons.get(item.getType()).inInventory) {
				ItemType weaponType = item.getType();
				WeaponState weaponState = state.weapons.get(weaponType);
				WeaponInfo weaponInfo = weapons.info.get(weaponType);
				
				rate = weaponInfo.globalRating * 6;
				
				if (!weapons.hasWeaponForEveryRange) {
					if (weapons.hasWeaponForItsRanges(weaponInfo)) {
						for (WeaponRange weaponRange : weaponInfo.ranges) {
							ItemType bestWeaponForRange = weapons
									.bestWeaponFor(weaponRange);
							if (weapons.info.get(bestWeaponForRange).localRating > weaponInfo.localRating) {
								rate *= (weapons.info
										.get(bestWeaponForRange).localRating - weaponInfo.localRating)*1.01;
								if (state.preferedRange != WeaponRange.None && !weaponInfo.ranges.contains(state.preferedRange)) {
									rate *= 0.6;
								}
							}
						}
					} else {
						// Example: globalRating 3, emptyRanges 2 and localRating 2 give 18 * 50 *
						// 2 * 4 = 7200.
						rate *= 50 * weapons.emptyRanges * (6-weaponInfo.localRating);
						if (state.preferedRange != WeaponRange.None && !weaponInfo.ranges.contains(state.preferedRange)) {
							rate *= 0.8;
						}
					}
				} else {
					for (WeaponRange weaponRange : weaponInfo.ranges) {
						ItemType bestWeaponForRange = weapons
								.bestWeaponFor(weaponRange);
						if (weapons.info.get(bestWeaponForRange).localRating > weaponInfo.localRating) {
							rate *= (weapons.info
									.get(bestWeaponForRange).localRating - weaponInfo.localRating)*1.1;
							if (state.preferedRange != WeaponRange.None && !weaponInfo.ranges.contains(state.preferedRange)) {
								rate *= 0.3;
							}
						}
					}
				}

				// Marking the weapon as owned sends any later copy of it in the same walk to the
				// ammo branch below.
				weaponState.inInventory = true;
				weaponState.primaryAmmo = Math.min(
						weaponState.primaryAmmo + item.getAmount(),
						weaponInfo.primaryMaxAmmo);

			} else {
				
				int amount = item.getAmount();
				ItemType weaponType;
				if (item.getType().getCategory() == ItemType.Category.WEAPON) {
					weaponType = item.getType();
				} else {
					weaponType = weaponry.getWeaponForAmmo(item.getType());
					assert weaponType != null;
				}
				WeaponState weaponState = state.weapons.get(weaponType);
				WeaponInfo weaponInfo = weapons.info.get(weaponType);

				// An ammo pickup that reports less than primaryPickupAmmo is counted as
				// primaryPickupAmmo.
				if (item.getType().getCategory() == ItemType.Category.AMMO
						&& amount < weaponInfo.primaryPickupAmmo) {
					amount = weaponInfo.primaryPickupAmmo;
				}

				if (weaponState.primaryAmmo < weaponInfo.primaryMaxAmmo) {
					if (weaponState.inInventory) {

						// the less ammo we are missing, the less value
						// the bigger local rating, the less value
						rate = 10
								* (weaponInfo.primaryMaxAmmo - weaponState.primaryAmmo)
								/ weaponInfo.primaryMaxAmmo;
						rate *= (6-weaponInfo.localRating) * 0.5;

						for (WeaponRange weaponRange : weaponInfo.ranges) {
							ItemType bestWeaponForRange = weapons
									.bestWeaponFor(weaponRange);
							if (bestWeaponForRange != null && weapons.info.get(bestWeaponForRange).localRating < weaponInfo.localRating) {
								rate *= (double)((weaponInfo.localRating - weapons.info
										.get(bestWeaponForRange).localRating)
										/ weaponInfo.localRating);
							} else {
								rate *= 1.2;
							}
						}
						
						if (state.preferedRange != WeaponRange.None && !weaponInfo.ranges.contains(state.preferedRange)) {
							rate *= 0.5;
						}
					} else {
						// Ammo for a weapon the bot does not own scores only once every range is
						// already covered.
						if (weapons.hasWeaponForEveryRange) {
							// the bigger local rating, the less value
							rate = 6 - weaponInfo.localRating;
						}
					}
					// Ammo is added to the simulated state in both branches, so repeated ammo in
					// one walk scores lower each time.
					weaponState.primaryAmmo = Math.min(weaponState.primaryAmmo + amount, 
							weaponInfo.primaryMaxAmmo);
				}
			}
			break;
		default:
			break;
		}
		// Any result of zero or below is returned as 0.
		if (rate > 0) {
			return rate;
		}
		return 0;
	}

	/**
	 * Rates the group's items in distance order, then its neighbour groups
	 * up to recursiveCount levels deep.
	 */
	public double rate(Group group, AgentState initialState,
			double initialDistance, int recursiveCount) {
		// Works on a clone, so the caller's state is left untouched while the item ratings change
		// currentState.
		AgentState currentState = initialState.clone();
		List<Item> sortedGroupItems = DistanceUtilsHelper.getDistanceSorted(
				group.items, initialState.navPoint, fwMap);
		double distance = initialDistance;
		double rate = 0;
		for (Item groupItem : sortedGroupItems) {
			// The distance adds up from item to item. Example: start to A is 300 and A to B is
			// 200, so B is rated at 500.
			distance += fwMap.getDistance(currentState.navPoint,
					groupItem.getNavPoint());
			currentState.navPoint = groupItem.getNavPoint();
			if (distance == Double.POSITIVE_INFINITY) {
				return 0;
			}

			// Items beyond the farthest pickup distance end the walk, and only what has been
			// summed so far is kept.
			if (distance > itemsMaxDistance) {
				return rate;
			}

			// get item value
			double itemRate = rate(groupItem, currentState, distance);

			double distanceCoefficient = getDistanceCoefficient(groupItem,
					distance, currentState);
			// An infinite coefficient throws away the whole group rating.
			if (Double.isInfinite(distanceCoefficient)) {
				return 0;
			}
			itemRate *= distanceCoefficient
					* getVisibilityCoefficient(groupItem, currentState);

			// add to rate
			rate += itemRate;
		}

		// Neighbours are rated from the state and position reached after this group, and each
		// neighbour's share is weighted by how much of itemsMaxDistance is left. Example: at
		// distance 1000 of 5000, 80% is kept. Links go both ways, so a walk can come back to a
		// group already visited; the depth is bounded by recursiveCount.
		if (recursiveCount > 0 && rate > 1) { // 1 - some non empty, to check
												// near enemy coefficient
			for (Group neighbourGroup : group.neighbours) {
				double neighbourGroupRate = rate(neighbourGroup, currentState,
						distance, recursiveCount - 1);
				rate += neighbourGroupRate * (itemsMaxDistance - distance)
						/ itemsMaxDistance;
			}
		}

		return rate;
	}

	/**
	 * NearMe uses path distance. NearEnemy and FarEnemy use the straight-line distance between the
	 * enemy and the item.
	 */
	private double getDistanceCoefficient(final Item item,
			double distanceToGetItem, final AgentState state) {
		switch (state.distanceRate) {
		case NearMe:
			// far items has less value
			return (itemsMaxDistance - distanceToGetItem) / itemsMaxDistance;
		case NearEnemy:
			// items far from enemy has less value
			return (itemsMaxDistance - state.enemyLocation.getDistance(item
					.getLocation()))
					/ itemsMaxDistance;
		case FarEnemy:
			// items nearest to enemy has less value
			return state.enemyLocation.getDistance(item.getLocation())
					/ itemsMaxDistance;
		default:
			assert false;
			return 1;
		}
	}

	/**
	 * When the chosen visibility to the enemy's nav point does not hold, the item keeps only 10%
	 * of its rate.
	 */
	private double getVisibilityCoefficient(final Item item,
			final AgentState state) {
		switch (state.visibilityRate) {
		case None:
			return 1;
		case Visible:
			return visibility.isVisible(item.getNavPoint(),
					state.enemyNavPoint) ? 1 : 0.1;
		case Hide:
			return !visibility.isVisible(item.getNavPoint(),
					state.enemyNavPoint) ? 1 : 0.1;
		default:
			assert false;
			return 1;
		}
	}

	/**
	 * Each group is rated from distance 0 with two levels of neighbours. Groups rated 0 are left
	 * out, and the order comes from Group's own comparison.
	 */
	public void rateGroups(AgentState initialState) {
		groupsByRate.clear();
		for (Group group : groups) {
			double groupRate = rate(group, initialState, 0, 2);
			group.currentRate = groupRate;
			if (groupRate > 0) {
				groupsByRate.add(group);
			}
		}
		Collections.sort(groupsByRate);
	}

	/**
	 * The countdown starts only if the item is not already taboo, so repeated updates of a missing
	 * item do not reset it. Dropped items are not tracked.
	 */
	private void updateItem(Item item) {
		if (item == null || item.isDropped()) {
			return;
		}
		if (item.getNavPoint().isItemSpawned()) {
			itemsMissing.remove(item);
		} else {
			if (!itemsMissing.isTaboo(item)) {
				itemsMissing.add(item, items.getItemRespawnUT2004Time(item));
			}
		}
	}

	public void itemUpdated(Item item) {
		updateItem(item);
	}

	/**
	 * Starts the respawn countdown, then drops the item from both plan lists.
	 */
	public void itemPickedUp(Item item) {
		if (!itemsMissing.isTaboo(item)) {
			itemsMissing.add(item, items.getItemRespawnUT2004Time(item));
		}

		pickingItems.remove(item); // should be there
		plannedItemsToPickup.remove(item); // shouldnt be there
	}

	/**
	 * Blocks every item that was being picked for STUCKED_ITEM_TIMEOUT, then empties the plan so
	 * the next planning starts fresh.
	 */
	public void navigationStucked() {
		for (Item item : pickingItems) {
			itemsStucked.add(item, STUCKED_ITEM_TIMEOUT);
		}
		plannedItemsToPickup.clear();
		pickingItems.clear();
	}

	public void navigationReached() {
	}

	/**
	 * A visible item counts as spawned. Otherwise a visible nav point's spawn flag decides, and
	 * failing that the item counts as spawned unless it is taboo in itemsMissing.
	 */
	public boolean isPickupSpawned(Item item) {
		if (item == null) {
			return false;
		}
		if (item.isVisible()) {
			return true;
		}
		NavPoint np = item.getNavPoint();
		if (np == null) {
			np = navPoints.getNavPoint(item.getNavPointId());
		}
		if (np != null) {
			if (np.isVisible()) {
				assert np.isItemSpawned() == items.isPickupSpawned(item);
				return np.isItemSpawned();
			} else {
				assert !itemsMissing.isTaboo(item) == items
						.isPickupSpawned(item);
				return !itemsMissing.isTaboo(item);
			}
		}
		assert !itemsMissing.isTaboo(item) == items.isPickupSpawned(item);
		return !itemsMissing.isTaboo(item);
	}

	/**
	 * An item that is missing now is still accepted if willBePickupSpawned says it will be back by
	 * the time the bot reaches it from currentPosition.
	 */
	private boolean isItemAccepted(Item item, NavPoint currentPosition) {
		boolean spawned = isPickupSpawned(item);
		boolean pickable = items.isPickable(item);
		if (!spawned) {
			spawned = willBePickupSpawned(item, fwMap.getDistance(currentPosition, item.getNavPoint()));
		}
		if (!spawned || !pickable || !itemsStucked.isAccepted(item)) {
			return false;
		}
		return true;
	}

	/**
	 * The index steps back after each removal, so the element that shifts into the freed slot is
	 * checked too.
	 */
	private boolean filterItems(List<Item> itemsToFilter, NavPoint currentPosition) {
		boolean removed = false;
		for (int itemIndex = 0; itemIndex < itemsToFilter.size(); itemIndex++) {
			if (!isItemAccepted(itemsToFilter.get(itemIndex), currentPosition)) {
				log.info("FILTER\u00a0ITEM: "
						+ String.valueOf(itemsToFilter.get(itemIndex).getId()));
				itemsToFilter.remove(itemIndex);
				itemIndex--;
				removed = true;
			}
		}
		return removed;
	}

	private boolean planNextTargets(final AgentState initialState) {

		// The existing plan is first re-sorted from the current nav point. Items that are no
		// longer accepted, items already being picked, and items within 30 units of the bot are
		// dropped.
		plannedItemsToPickup = DistanceUtilsHelper.getDistanceSorted(
				plannedItemsToPickup, initialState.navPoint, fwMap,
				new DistanceUtils.IDistanceFilter<Item>() {
					@Override
					public boolean isAccepted(Item object, ILocated target,
							double distanceToTarget) {
						return isItemAccepted(object, initialState.navPoint)
								&& !pickingItems.contains(object)
								&& object.getLocation().getDistance(initialState.navPoint.getLocation()) > 30;
								
					}
				});
		if (!plannedItemsToPickup.isEmpty()) {
			// The plan counts as long enough when navigation is idle or the last planned item is
			// at least EXTEND_PATH_THRESHOLD away; the method then returns true without rating
			// groups.
			if (!navigation.isNavigating()
					|| !(fwMap.getDistance(
							initialState.navPoint,
							plannedItemsToPickup
									.get(plannedItemsToPickup.size() - 1)
									.getNavPoint()) < EXTEND_PATH_THRESHOLD)) {
				return true;
			}
		}

		rateGroups(initialState);

		// Whole groups are appended in groupsByRate order until the same long-enough check passes.
		// The method returns false if the groups run out first.
		for (int groupIndex = 0; groupIndex < groupsByRate.size(); groupIndex++) {
			if (!plannedItemsToPickup.isEmpty()) {
				if (!navigation.isNavigating()
						|| !(fwMap.getDistance(
								initialState.navPoint,
								plannedItemsToPickup.get(
										plannedItemsToPickup.size() - 1)
										.getNavPoint()) < EXTEND_PATH_THRESHOLD)) {
					return true;
				}
			}
			// Each group is sorted from the last planned item, so the groups chain into one route.
			// Respawn timing, however, is still judged from the bot's own nav point.
			List<Item> newItemsForPlan = DistanceUtilsHelper
					.getDistanceSorted(groupsByRate.get(groupIndex).items,
							plannedItemsToPickup.isEmpty() ? 
									initialState.navPoint : 
									plannedItemsToPickup.get(plannedItemsToPickup.size() - 1).getNavPoint(), 
							fwMap, new DistanceUtils.IDistanceFilter<Item>() {
								@Override
								public boolean isAccepted(Item object,
										ILocated target,
										double distanceToTarget) {
									return isItemAccepted(object,
											initialState.navPoint)
											&& !pickingItems.contains(object)
											&& !plannedItemsToPickup.contains(object)
											&& object.getLocation().getDistance(initialState.navPoint.getLocation()) > 30;
								}
							});
			for (Item item : newItemsForPlan) {
				log.info("PLANNED\u00a0NEW\u00a0ITEM: "
						+ String.valueOf(item.getId()));
			}
			
			plannedItemsToPickup.addAll(newItemsForPlan);
		}
		return false;
	}

	/**
	 * Go to some items or extend path
	 */
	public boolean planAndNavigate(AgentState initialState, boolean replan) {
		// There are three cases: a fresh plan when navigation is idle or replan is set; a replan
		// when some picked item is no longer accepted; and an extension when nothing is being
		// picked or the path is ending with no continuation.
		isNavigating = true;
		boolean isPlanCorrect = true;

		if (!navigation.isNavigating() || replan) {
			pickingItems.clear();
			plannedItemsToPickup.clear();
			isPlanCorrect = planNextTargets(initialState);
			if (!plannedItemsToPickup.isEmpty()) {
				// Only the first planned item goes to navigate(), and it moves into pickingItems.
				navigation.navigate(plannedItemsToPickup.get(0).getNavPoint());
				log.info("NAVIGATE\u00a0TO: "
						+ String.valueOf(plannedItemsToPickup.get(0).getId()));
				pickingItems.add(plannedItemsToPickup.get(0));
				plannedItemsToPickup.remove(0);
			}
		} else {
			if (filterItems(pickingItems, initialState.navPoint)) {
				// The items still accepted go back into the plan, so planNextTargets re-sorts them
				// together with new groups.
				plannedItemsToPickup.addAll(pickingItems);
				pickingItems.clear();
				log.info("ITEMS\u00a0FILTERED => REPLAN");

				isPlanCorrect = planNextTargets(initialState);

				if (!plannedItemsToPickup.isEmpty()) {
					navigation
							.navigate(plannedItemsToPickup.get(0).getNavPoint());
					log.info("NAVIGATE\u00a0TO: "
							+ String.valueOf(plannedItemsToPickup.get(0)
									.getId()));
					pickingItems.add(plannedItemsToPickup.get(0));
					plannedItemsToPickup.remove(0);
				}
			} else if (pickingItems.isEmpty()
					|| (navigation.getContinueTo() == null && navigation
							.getRemainingDistance() < EXTEND_PATH_THRESHOLD)) {
				isPlanCorrect = planNextTargets(initialState);
			}
		}

		// While the path is short and nothing follows it, the next planned item is queued as
		// navigation's continuation and counted as being picked.
		while (navigation.getContinueTo() == null
				&& navigation.getRemainingDistance() < EXTEND_PATH_THRESHOLD
				&& !plannedItemsToPickup.isEmpty()) {
			navigation.setContinueTo(plannedItemsToPickup.get(0).getNavPoint());
			log.info("CONTINUE\u00a0TO: "
					+ String.valueOf(plannedItemsToPickup.get(0).getId()));
			pickingItems.add(plannedItemsToPickup.get(0));
			plannedItemsToPickup.remove(0);
		}
		// Stays true when no planning ran in this call.
		return isPlanCorrect;
	}

	public void stopNavigate() {
		isNavigating = false;
		// Both lists are emptied so that rate() no longer scores their items as 0.
		pickingItems.clear();
		plannedItemsToPickup.clear();
		if (navigation.isNavigating()) {
			navigation.stopNavigation();
		}
	}

	public double getRateOfPossiblePlanedGroup(AgentState initialState) {
		// When not navigating, stale plan entries are dropped first, so rate() does not score
		// their items as 0.
		if (!isNavigating) {
			pickingItems.clear();
			plannedItemsToPickup.clear();
		}
		rateGroups(initialState);
		if (!groupsByRate.isEmpty()) {
			// Returns the rate of the first group after sorting, or 0 when no group scored above
			// zero.
			return groupsByRate.get(0).currentRate;
		}
		return 0;
	}

	/**
	 * Checks the items being picked and the queued items alike.
	 */
	public boolean planContains(ItemType.Category itemCategory) {
		for (Item item : pickingItems) {
			if (item.getType().getCategory() == itemCategory) {
				return true;
			}
		}
		for (Item item : plannedItemsToPickup) {
			if (item.getType().getCategory() == itemCategory) {
				return true;
			}
		}
		return false;
	}

}
