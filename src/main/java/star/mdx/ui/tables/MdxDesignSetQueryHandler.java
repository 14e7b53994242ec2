/*
 * Keeps one query predicate per design-set table column, lets the table's filter controls read
 * current filter settings back out and write new ones in, and rebuilds a single query from them.
 * The constructor splits the design group's existing query into the nameToPredicate map, keyed by
 * column name or, for per-object filters, by the object's presentation name. The get methods
 * decode a stored predicate into operator names, values or a ValueFilterEnum, written into
 * caller-supplied arrays. The update methods build predicates and store or remove them through
 * setQueryPredicate. getUpdatedQuery then ANDs every stored predicate into one query, which the
 * constructor can split apart again.
 */
package star.mdx.ui.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.base.query.BooleanPropertyPredicate;
import star.base.query.CompoundOperator;
import star.base.query.CompoundPredicate;
import star.base.query.DoublePropertyPredicate;
import star.base.query.EnumerationOperator;
import star.base.query.EnumerationPropertyPredicate;
import star.base.query.IntegerPropertyPredicate;
import star.base.query.NameOperator;
import star.base.query.NamePredicate;
import star.base.query.NumberOperator;
import star.base.query.NumberPropertyPredicate;
import star.base.query.Query;
import star.base.query.QueryPredicate;
import star.base.query.RelationshipOperator;
import star.base.query.RelationshipPredicate;
import star.base.query.ScalarPhysicalQuantityPropertyPredicate;
import star.base.query.StringOperator;
import star.base.query.StringPropertyPredicate;
import star.base.query.TypePredicate;
import star.common.DoubleWithUnits;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignSetManager;
import star.mdx.MdxDesignSetTableColumnManager;
import star.mdx.MdxDesignStateEnum;
import star.mdx.MdxFeasibleDesignSet;

/**
 * Class to handle queries
 */
public class MdxDesignSetQueryHandler 
{
    /**
     * Design State Enumeration for UI.
     */
    @Internal
    public static enum DesignStateEnum implements Localizable, SerializableEnum { 
        /**
         * Design-state choices offered by the filter; ALL means no state predicate, and FEASIBLE
         * maps to a boolean property rather than to an MdxDesignStateEnum value.
         */
        @StarField("All")                    ALL(0),
        @StarField("Successful")             SUCCESSFUL(1), 
        @StarField("Error")                  ERROR(2), 
        @StarField("Not Started")            NOT_STARTED(3), 
        @StarField("Feasible")               FEASIBLE(4); 
 
        /**
         * Resolved once per constant from the constant's own name, so the shown text depends on
         * the Localizer entry for that name.
         */
        private final String presentationName = Localizer.getField(this.name());

        DesignStateEnum (final int val)
        {
            value = val;
        }

        @Override
        public int getValue()
        {
            return value;
        }

        @Override
        public String getPresentationName()
        {
            return presentationName;
        }

        private final int value;
    }

    /**
     * Value filter Enumeration for UI.
     */
    @Internal
    public static enum ValueFilterEnum implements Localizable, SerializableEnum { 
        /**
         * ALL_VALUES stores no predicate, LESS_THAN and GREATER_THAN store one bound, and BETWEEN
         * stores two bounds combined with And.
         */
        @StarField("all values")             ALL_VALUES(0), 
        @StarField("less than")              LESS_THAN(1), 
        @StarField("greater than")           GREATER_THAN(2), 
        @StarField("between")                BETWEEN(3); 
 
        private final String presentationName = Localizer.getField(this.name());

        ValueFilterEnum (final int val)
        {
            value = val;
        }

        @Override
        public int getValue()
        {
            return value;
        }

        @Override
        public String getPresentationName()
        {
            return presentationName;
        }

        private final int value;
    }


    /**
     * Property key that every quantity range predicate built by updateQuantityRangeQuery filters
     * on.
     */
    final private static String QUANTITY_KEY = "Quantity";
    /**
     * Map key that getColumnName returns for a TypePredicate.
     */
    final private static String TYPE = "Type";

    /**
     * The array order fixes the order of the names returned by getNameFilterOperatorNames.
     */
    static NameOperator[] nameFilterOperators ={
        NameOperator.Contains,
        NameOperator.DoesNotContain,
        NameOperator.Matches,
        NameOperator.DoesNotMatch,
        NameOperator.StartsWith,
        NameOperator.DoesNotStartWith,
        NameOperator.EndsWith,
        NameOperator.DoesNotEndWith
    };

    /**
     * Unlike the name operators, this list includes the ignore-case match variants; its order
     * fixes the order from getStringFilterOperatorNames.
     */
    static StringOperator[] stringOperators ={
        StringOperator.Contains,
        StringOperator.DoesNotContain,
        StringOperator.Matches,
        StringOperator.DoesNotMatch,
        StringOperator.MatchesIgnoreCase,
        StringOperator.DoesNotMatchIgnoreCase,
        StringOperator.StartsWith,
        StringOperator.DoesNotStartWith,
        StringOperator.EndsWith,
        StringOperator.DoesNotEndWith
    };

    /**
     * FEASIBLE is last so that getDesignStateOptions can leave it out without shifting the other
     * entries.
     */
    static DesignStateEnum[] designStateOptions ={
            DesignStateEnum.ALL,
            DesignStateEnum.SUCCESSFUL,
            DesignStateEnum.ERROR, 
            DesignStateEnum.NOT_STARTED, 
            DesignStateEnum.FEASIBLE }; 

    static ValueFilterEnum[] valueRangeOptions ={
        ValueFilterEnum.ALL_VALUES, 
        ValueFilterEnum.LESS_THAN, 
        ValueFilterEnum.GREATER_THAN, 
        ValueFilterEnum.BETWEEN }; 

    /**
     * Holds at most one predicate per key; replacing a filter overwrites the key, and a null
     * predicate removes it.
     */
    private Map<String, QueryPredicate> nameToPredicate = new HashMap<>();
    /**
     * Decides whether getDesignStateOptions offers FEASIBLE; set once in the constructor.
     */
    private boolean hasFeasibleDesign = false;

    /**
     * hasFeasibleDesign is true only when the study type can have constraints and the manager
     * returns a non-null result for the MdxFeasibleDesignSet class; the map is then seeded from
     * the design group's current query.
     */
    public MdxDesignSetQueryHandler(MdxDesignSet designSet)
    {
        Query query = designSet.getDesignGroup().getQuery();
        final MdxDesignSetManager manager = designSet.getDesignSetManager();
        hasFeasibleDesign = manager.getDesignStudy().getStudyType().canHaveConstraints() && (null != manager.hasObjectOfClass(MdxFeasibleDesignSet.class.getName()));
        constructNameToPredicateMap(query);
    }

    /**
     * A null query leaves the map empty. A compound top-level predicate, as getUpdatedQuery
     * produces, is split into its children. Any other top-level predicate is classified as one
     * design-property filter.
     */
    private void constructNameToPredicateMap(Query query)
    {
        if(query == null)
            return;

        QueryPredicate predicate = query.getPredicate();
        if(predicate.isCompound())
        {
            // Children are handled in list order, so a later child that maps to the same key
            // replaces an earlier one.
            List<QueryPredicate> predicateList = ((CompoundPredicate) predicate).getPredicates();

            for(QueryPredicate pred: predicateList)
            {
                if(pred instanceof RelationshipPredicate)
                {
                    RelationshipPredicate relationshipPred = (RelationshipPredicate) pred;
                    QueryPredicate childPred = relationshipPred.getPredicate();
                    // Assumes the relationship's child is compound, which is the name-plus-value
                    // And shape the update methods build.
                    List<QueryPredicate> listPreds = ((CompoundPredicate) childPred).getPredicates();
                    String name = null;

                    for(QueryPredicate subPred: listPreds)
                    {
                        if(subPred instanceof NamePredicate)
                        {
                            name = ((NamePredicate) subPred).getName();
                            break;
                        }
                    }
                    // The key is the text of the first NamePredicate found, which is the object's
                    // presentation name for predicates built by this class. If there is no
                    // NamePredicate, the entry is stored under a null key.
                    nameToPredicate.put(name, pred);
                }
                else
                {
                    // Plain property predicates and nested range compounds land here and are keyed
                    // by getColumnName.
                    constructNameToPredicateMapForDesignProperty(pred);
                }
            }
        }
        else
        {
            constructNameToPredicateMapForDesignProperty(predicate);
        }
    }

    @Internal
    public Set<String> getQueryPredicateNames()
    {
        // Returns a copy, so callers cannot change the map through the returned set.
        return new HashSet<>(nameToPredicate.keySet());
    }

    /**
     * Classifies by exact class with ==, so subclasses of these predicate types are not matched. A
     * compound is classified only by its first child: a Double child means the performance range
     * and an Integer child means the design-number range, matching the BETWEEN shapes built by
     * updateValueRangeQuery.
     */
    private String getColumnName(QueryPredicate predicate)
    {
        Class predicateType = predicate.getClass();
        if(predicateType == TypePredicate.class)
            return TYPE;
        
        else if(predicateType == EnumerationPropertyPredicate.class || predicateType == BooleanPropertyPredicate.class)
            return MdxDesignSetTableColumnManager.COLUMN_DESIGN_STATE;
        
        else if(predicateType == CompoundPredicate.class)
        {
            CompoundPredicate compPredicate = (CompoundPredicate) predicate;
            if(compPredicate.getPredicates().get(0).getClass() == DoublePropertyPredicate.class)
                return MdxDesignSetTableColumnManager.COLUMN_PERFORMANCE;
            
            else if(compPredicate.getPredicates().get(0).getClass() == IntegerPropertyPredicate.class)
               return MdxDesignSetTableColumnManager.COLUMN_DESIGN_NUMBER;
        }
        else 
        {
            if(predicateType == DoublePropertyPredicate.class)
                return MdxDesignSetTableColumnManager.COLUMN_PERFORMANCE;
                
            else if(predicateType == IntegerPropertyPredicate.class)
                return MdxDesignSetTableColumnManager.COLUMN_DESIGN_NUMBER;
            
            else if(predicateType == NamePredicate.class)
                return MdxDesignSetTableColumnManager.COLUMN_DESIGN_NAME;
        }

        // Empty means the predicate is not recognised; the caller then drops it, so it is absent
        // from the query later built by getUpdatedQuery.
        return "";
    }

    private void constructNameToPredicateMapForDesignProperty(QueryPredicate predicate)
    {            
        String columnName = getColumnName(predicate);
        if(columnName.isEmpty())
            return;

        nameToPredicate.put(columnName, predicate);
    }

    /**
     * Produces one presentation name per entry of nameFilterOperators, in array order.
     */
    public static String[] getNameFilterOperatorNames()
    {
        String[] operatorNames = new String[nameFilterOperators.length];
        int index = 0;
        for(NameOperator operator:nameFilterOperators)
            operatorNames[index++] = operator.getPresentationName();
        return operatorNames;
    }

    /**
     * Same as getNameFilterOperatorNames, but over stringOperators.
     */
    static String[] getStringFilterOperatorNames()
    {
        String[] operatorNames = new String[stringOperators.length];
        int index = 0;
        for(StringOperator operator:stringOperators)
            operatorNames[index++] = operator.getPresentationName();
        return operatorNames;
    }

    /**
     * FEASIBLE is kept when the study has a feasible set, or when the stored state filter already
     * reads as FEASIBLE, so an existing feasible filter can still be shown. The comparison ignores
     * case. For example, with hasFeasibleDesign false and no state predicate, the current state
     * reads as the ALL name and four options are returned.
     */
    public String[] getDesignStateOptions()
    {
        ArrayList<String> designStateNames = new ArrayList<>();

        for(DesignStateEnum state:designStateOptions)
        {
            if(state != DesignStateEnum.FEASIBLE || hasFeasibleDesign || DesignStateEnum.FEASIBLE.getPresentationName().equalsIgnoreCase(getDesignStateString()))
                designStateNames.add(state.getPresentationName());
        }
        return designStateNames.toArray(new String[designStateNames.size()]);
    }

    /**
     * Produces one presentation name per entry of valueRangeOptions, in array order.
     */
    public static String[] getValueRangeOptions()
    {
        String[] valueOptionNames = new String[valueRangeOptions.length];
        int index = 0;
        for(ValueFilterEnum valueFilter:valueRangeOptions)
            valueOptionNames[index++] = valueFilter.getPresentationName();
        
        return valueOptionNames;
    }

    /**
     * Returns null when the column has no filter.
     */
    public QueryPredicate getQueryPredicate(String columnName)
    {
        if(nameToPredicate.containsKey(columnName))
            return nameToPredicate.get(columnName);
        
        return null;
    }

    /**
     * A null predicate clears the column's filter; a non-null one replaces any filter already
     * stored.
     */
    public void setQueryPredicate(String columnName, QueryPredicate predicate)
    {
        if(predicate == null)
        {
            if(nameToPredicate.containsKey(columnName))
                nameToPredicate.remove(columnName);
        }
        else
            nameToPredicate.put(columnName, predicate);
    }

    /**
     * Returns null when no filters are stored. Otherwise every predicate is ANDed in HashMap
     * iteration order, so the order of children does not follow insertion order.
     */
    public Query getUpdatedQuery()
    {
        Query query = null;

        if(!nameToPredicate.isEmpty())
        {
            List<QueryPredicate> predicateList = new ArrayList<>(nameToPredicate.values());
            QueryPredicate finalPredicate = new CompoundPredicate(CompoundOperator.And, predicateList);
            query = new Query(finalPredicate);
        }
        
        return query;
    }

    /**
     * filter must have at least two elements. filter[0] always gets an operator name, defaulting
     * to Contains. filter[1] is written only when a NamePredicate is found, so otherwise it keeps
     * the caller's value. For a compound entry, the first NamePredicate wins.
     */
    public void getDesignNameFilter(String[] filter)
    {
        filter[0] = NameOperator.Contains.getPresentationName();

        QueryPredicate predicate = this.getQueryPredicate(MdxDesignSetTableColumnManager.COLUMN_DESIGN_NAME);
        if(predicate != null)
        {
            if(predicate.isCompound())
            {
                CompoundPredicate compPredicate = (CompoundPredicate) predicate;
                List<QueryPredicate> predicates = compPredicate.getPredicates();
                for(QueryPredicate pred: predicates)
                {
                    if(pred instanceof NamePredicate)
                    {
                        NamePredicate namePredicate = (NamePredicate) pred;
                        filter[0] = namePredicate.getOperator().getPresentationName();
                        filter[1] = namePredicate.getName();
                        break;
                    }
                }
            }
            else
            {
                if(predicate instanceof NamePredicate)
                {
                    NamePredicate namePredicate = (NamePredicate) predicate;
                    filter[0] = namePredicate.getOperator().getPresentationName();
                    filter[1] = namePredicate.getName();
                }
            }
        }
    }

    /**
     * Only relationship entries are read. Inside a compound child, the first
     * StringPropertyPredicate supplies the operator name in filter[0] and the value in filter[1].
     * Otherwise filter[0] stays Contains and filter[1] is left unchanged.
     */
    public void getStringPropertyFilter(String columnName, String[] filter)
    {
        filter[0] = StringOperator.Contains.getPresentationName();

        QueryPredicate predicate = this.getQueryPredicate(columnName);
        if(predicate != null && predicate instanceof RelationshipPredicate)
        {
            RelationshipPredicate relationPred = (RelationshipPredicate) predicate;
            QueryPredicate childPred = relationPred.getPredicate();
            if(childPred.isCompound())
            {
                CompoundPredicate compPredicate = (CompoundPredicate) childPred;

                List<QueryPredicate> predicates = compPredicate.getPredicates();
                for(QueryPredicate pred: predicates)
                {
                    if(pred instanceof StringPropertyPredicate)
                    {
                        StringPropertyPredicate stringPredicate = (StringPropertyPredicate) pred;
                        filter[0] = stringPredicate.getOperator().getPresentationName();
                        // The value is cast to String; updateStringPropertyQuery stores the filter
                        // text here.
                        filter[1] = (String) stringPredicate.getValue();
                        break;
                    }
                }
            }
            else
            {
                if(predicate instanceof StringPropertyPredicate)
                {
                    StringPropertyPredicate stringPredicate = (StringPropertyPredicate) predicate;
                    filter[0] = stringPredicate.getOperator().getPresentationName();
                    filter[1] = (String) stringPredicate.getValue();
                }
            }
        }
    }

    /**
     * Reverses updateDesignStateQuery. Completed reads as SUCCESSFUL, Failed reads as ERROR, and
     * any other enum value reads as NOT_STARTED. Any boolean predicate reads as FEASIBLE whatever
     * its value. No predicate reads as ALL.
     */
    public String getDesignStateString()
    {
        String stateString = DesignStateEnum.ALL.getPresentationName();
        QueryPredicate predicate = this.getQueryPredicate(MdxDesignSetTableColumnManager.COLUMN_DESIGN_STATE);

        if(predicate != null && predicate instanceof EnumerationPropertyPredicate)
        {
            MdxDesignStateEnum mdxDesignEnum = (MdxDesignStateEnum) ((EnumerationPropertyPredicate) predicate).getValue();
            DesignStateEnum designStateEnum = mdxDesignEnum == MdxDesignStateEnum.Completed ? DesignStateEnum.SUCCESSFUL :
                                            (mdxDesignEnum == MdxDesignStateEnum.Failed ? DesignStateEnum.ERROR : DesignStateEnum.NOT_STARTED);
            stateString = designStateEnum.getPresentationName();
        }
        else if (predicate != null && predicate instanceof BooleanPropertyPredicate)
        {
            stateString = DesignStateEnum.FEASIBLE.getPresentationName();
        }

        return stateString;    
    }

    /**
     * The runtime class of range[0] picks the column: Double reads the performance filter,
     * anything else reads the design-number filter, so range[0] must be non-null on entry. The
     * return value says how many of the range slots were filled.
     */
    public <T extends Number> ValueFilterEnum getValueRange(T[] range)
    {
        ValueFilterEnum filterType = ValueFilterEnum.ALL_VALUES;
        QueryPredicate predicate = (range[0].getClass() == Double.class) ? this.getQueryPredicate(MdxDesignSetTableColumnManager.COLUMN_PERFORMANCE) :
                                        this.getQueryPredicate(MdxDesignSetTableColumnManager.COLUMN_DESIGN_NUMBER);

        if(predicate != null)
        {
            if(predicate.isCompound())
            {
                // Values are copied in child order. updateValueRangeQuery stores the GreaterThan
                // bound first, so range[0] gets the minimum and range[1] the maximum. range needs
                // two slots here.
                filterType = ValueFilterEnum.BETWEEN;
                CompoundPredicate compPredicate = (CompoundPredicate) predicate;
                List<QueryPredicate> predicates = compPredicate.getPredicates();
                int index = 0;
                for(QueryPredicate pred: predicates)
                {
                    if(pred instanceof NumberPropertyPredicate)
                    {
                        NumberPropertyPredicate<T> numberPredicate = (NumberPropertyPredicate<T>) pred;
                        range[index++] = numberPredicate.getValue();
                    }
                }
            }
            else
            {
                if(predicate instanceof NumberPropertyPredicate)
                {
                    NumberPropertyPredicate<T> numberPredicate = (NumberPropertyPredicate<T>) predicate;
                    // Operators are compared by presentation name. Anything other than LessThan
                    // counts as GREATER_THAN; for example, a stored "less than 5.0" returns
                    // LESS_THAN with range[0] set to 5.0.
                    if(numberPredicate.getOperator().getPresentationName().equals(NumberOperator.LessThan.getPresentationName()))
                        filterType = ValueFilterEnum.LESS_THAN;
                    else
                        filterType = ValueFilterEnum.GREATER_THAN;

                    range[0] = numberPredicate.getValue();
                }
            }
        }

        return filterType;
    }

    /**
     * An empty filter string clears the name filter. Otherwise a single non-compound NamePredicate
     * replaces it, which getDesignNameFilter reads through its non-compound branch.
     */
    public void updateDesignNameQuery(NameOperator operator, String filterString)
    {
        QueryPredicate predicate = null;
        if(!filterString.isEmpty())
            predicate = new NamePredicate(operator, filterString);

        setQueryPredicate(MdxDesignSetTableColumnManager.COLUMN_DESIGN_NAME, predicate);
    }

    /**
     * Restricts results to designs that are ancestors of an object whose name matches cso's
     * presentation name and whose string property matches the filter. An empty filterString clears
     * the entry. After a reload, the constructor keys this entry by the presentation name, so it
     * is found again under columnName only if the two are equal.
     */
    public void updateStringPropertyQuery(ClientServerObject cso, Class csoClass, String columnName, StringOperator operator, String propertyKey, String filterString)
    {
        QueryPredicate namePredicate =new NamePredicate(NameOperator.Matches, cso.getPresentationName());
        RelationshipPredicate predicate = null;
        if(!filterString.isEmpty())
        {
            QueryPredicate valuePredicate = new StringPropertyPredicate(csoClass, propertyKey, operator, filterString);
            QueryPredicate compPredicate = new CompoundPredicate(CompoundOperator.And, Arrays.asList(new QueryPredicate[] { namePredicate, valuePredicate }));
            predicate = new RelationshipPredicate(RelationshipOperator.AncestorOf, compPredicate);
        }

        setQueryPredicate(columnName, predicate);
    }

    /**
     * ALL clears the state filter. FEASIBLE filters on the IsFeasible boolean being true.
     * SUCCESSFUL, ERROR and any other choice become an Equals test on designState, with Completed,
     * Failed and NotStarted respectively.
     */
    public void updateDesignStateQuery(DesignStateEnum designStateEnum)
    {
        Object statePredicate = null;
        if(designStateEnum != DesignStateEnum.ALL)
        {
            if (designStateEnum == DesignStateEnum.FEASIBLE)
            {
                statePredicate = new BooleanPropertyPredicate(MdxDesign.class, "IsFeasible", true);
            }
            else
            {
                MdxDesignStateEnum designState = designStateEnum == DesignStateEnum.SUCCESSFUL ? MdxDesignStateEnum.Completed : 
                                (designStateEnum == DesignStateEnum.ERROR ? MdxDesignStateEnum.Failed : MdxDesignStateEnum.NotStarted);
                statePredicate = new EnumerationPropertyPredicate(MdxDesign.class, "designState", EnumerationOperator.Equals, designState);
            }
        }

        setQueryPredicate(MdxDesignSetTableColumnManager.COLUMN_DESIGN_STATE, (QueryPredicate) statePredicate);
    }

    /**
     * Chooses the predicate type by the exact runtime class of value. Any Number other than Double
     * or Integer, such as Long, yields null.
     */
    private <T extends Number> NumberPropertyPredicate createConcreteDesignNumberPropPredicate(String propertyKey, 
                                                                    NumberOperator operator, T value)
    {
        if(value.getClass() == Double.class)
            return new DoublePropertyPredicate(MdxDesign.class, propertyKey, operator, value.doubleValue());
        else if(value.getClass() == Integer.class)
            return new IntegerPropertyPredicate(MdxDesign.class, propertyKey, operator, value.intValue());
        else
            return null;
    }

    /**
     * The column key comes from the class of filterValues[0], so that element must be non-null
     * even for ALL_VALUES. Both bounds are strict. For example, BETWEEN with Integers {3, 10}
     * stores "greater than 3 And less than 10" under the design-number column, so 3 and 10
     * themselves are excluded.
     */
    public <T extends Number> void updateValueRangeQuery(ValueFilterEnum valueFilterOption, T[] filterValues, String propertyKey)
    {
        Object rangePredicate = null;
        if(valueFilterOption != ValueFilterEnum.ALL_VALUES)
        {
            if(valueFilterOption == ValueFilterEnum.BETWEEN)
            {
                NumberPropertyPredicate predicateMin = createConcreteDesignNumberPropPredicate(propertyKey, NumberOperator.GreaterThan, filterValues[0]);
                NumberPropertyPredicate<T> predicateMax = createConcreteDesignNumberPropPredicate(propertyKey, NumberOperator.LessThan, filterValues[1]);
                rangePredicate = new CompoundPredicate(CompoundOperator.And, Arrays.asList(new NumberPropertyPredicate[] { predicateMin, predicateMax }));
            }
            else
            {
                NumberOperator operator = valueFilterOption == ValueFilterEnum.LESS_THAN ? 
                                        NumberOperator.LessThan : NumberOperator.GreaterThan;
                rangePredicate = createConcreteDesignNumberPropPredicate(propertyKey, operator, filterValues[0]);
            }
        }

        String propName = filterValues[0].getClass() == Double.class ? 
                MdxDesignSetTableColumnManager.COLUMN_PERFORMANCE : MdxDesignSetTableColumnManager.COLUMN_DESIGN_NUMBER;

        setQueryPredicate(propName, (QueryPredicate) rangePredicate);
    }

    /**
     * Builds the same ancestor-of shape as updateStringPropertyQuery, with a range on QUANTITY_KEY
     * in place of the string test, and keys it by cso's presentation name. For BETWEEN, the two
     * bounds form their own And compound nested inside the name compound; getQuantityRanges relies
     * on that nesting to tell BETWEEN from a single bound.
     */
    public void updateQuantityRangeQuery(ClientServerObject cso, Class<? extends ClientServerObject> type, ValueFilterEnum valueFilterOption, DoubleWithUnits[] filterValues)
    {
        RelationshipPredicate predicate = null;
        if(valueFilterOption != ValueFilterEnum.ALL_VALUES)
        {
            QueryPredicate namePredicate =new NamePredicate(NameOperator.Matches, cso.getPresentationName());
            QueryPredicate childPred = null;
            Object rangePredicate;

            if(valueFilterOption == ValueFilterEnum.BETWEEN)
            {
                ScalarPhysicalQuantityPropertyPredicate predicateMin = new ScalarPhysicalQuantityPropertyPredicate(type, QUANTITY_KEY, NumberOperator.GreaterThan, filterValues[0]);
                ScalarPhysicalQuantityPropertyPredicate predicateMax = new ScalarPhysicalQuantityPropertyPredicate(type, QUANTITY_KEY, NumberOperator.LessThan, filterValues[1]);
                rangePredicate = new CompoundPredicate(CompoundOperator.And, Arrays.asList(new ScalarPhysicalQuantityPropertyPredicate[] { predicateMin, predicateMax }));
            }
            else
            {
                NumberOperator operator = valueFilterOption == ValueFilterEnum.LESS_THAN ? 
                                        NumberOperator.LessThan : NumberOperator.GreaterThan;
                rangePredicate = new ScalarPhysicalQuantityPropertyPredicate(type, QUANTITY_KEY, operator, filterValues[0]);
            }

            QueryPredicate compPredicate = new CompoundPredicate(CompoundOperator.And, Arrays.asList(new QueryPredicate[] { namePredicate, (QueryPredicate) rangePredicate }));
            predicate = new RelationshipPredicate(RelationshipOperator.AncestorOf, compPredicate);
        }

        setQueryPredicate(cso.getPresentationName(), (QueryPredicate) predicate);
    }

    /**
     * Returns ALL_VALUES and writes nothing unless cso's presentation name holds a relationship
     * predicate. A top-level scalar child gives one bound in unitValues[0]. A nested compound
     * gives BETWEEN, with its scalar children written from unitValues[0] upward, minimum first, so
     * unitValues needs two slots in that case.
     */
    public ValueFilterEnum getQuantityRanges(ClientServerObject cso, DoubleWithUnits[] unitValues)
    {
        ValueFilterEnum filterType = ValueFilterEnum.ALL_VALUES;
        String columnName = cso.getPresentationName();
        QueryPredicate predicate = this.getQueryPredicate(columnName);
        if(predicate == null || predicate instanceof RelationshipPredicate == false)
            return filterType;

        RelationshipPredicate relationPred = (RelationshipPredicate) predicate;
        QueryPredicate childPred = relationPred.getPredicate();
        if(childPred.isCompound())
        {
            CompoundPredicate compPredicate = (CompoundPredicate) childPred;
            List<QueryPredicate> predicates = compPredicate.getPredicates();

            for(QueryPredicate pred: predicates)
            {
                if(pred instanceof ScalarPhysicalQuantityPropertyPredicate)
                {
                    ScalarPhysicalQuantityPropertyPredicate spqPredicate = (ScalarPhysicalQuantityPropertyPredicate) pred;
                    if(spqPredicate.getOperator().getPresentationName().equals(NumberOperator.LessThan.getPresentationName()))
                        filterType = ValueFilterEnum.LESS_THAN;
                    else
                        filterType = ValueFilterEnum.GREATER_THAN;

                    unitValues[0] = (DoubleWithUnits) spqPredicate.getValue();
                }
                else if (pred.isCompound())
                {
                    CompoundPredicate subPredicate = (CompoundPredicate)pred;
                    List<QueryPredicate> leafPreds = subPredicate.getPredicates();
                    filterType = ValueFilterEnum.BETWEEN;
                    int index = 0;

                    for(QueryPredicate leafPred: leafPreds)
                    {
                        if(leafPred instanceof ScalarPhysicalQuantityPropertyPredicate)
                        {
                            ScalarPhysicalQuantityPropertyPredicate spqPredicate = (ScalarPhysicalQuantityPropertyPredicate) leafPred;
                            unitValues[index++] = (DoubleWithUnits) spqPredicate.getValue();
                        }
                    }
                }
            }
        }

        return filterType;
    }
}
