package com.calvotro.clover_app.models.presentaion;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

/**
 * The show conditions of a presentation as they come in the promotions JSON (snake_case keys).
 * A null field means "no condition"; PresentationHelper.isConditionValid checks the others.
 */
public class CSPresentationConditionsModel {
    /**
     * The values looked for under contains_in_global_variables; only user_variant is read.
     */
    public static class GlobalVariables {
        private List<String> user_variant;

        public List<String> getUser_variant() { return user_variant; }
    }

    /**
     * Field names are the JSON keys as written. Gson maps by field name, so renaming a field stops
     * it being filled, avaliable_to and avaliable_from included. Event names this presentation
     * answers to.
     */
    private List<String> triggers;
    /**
     * Nested conditions of the same shape, parsed to any depth by Gson.
     */
    private List<CSPresentationConditionsModel> sub_conditions;
    /**
     * Every limit here is boxed, so an absent key stays null and means "no condition" rather than
     * reading as 0.
     */
    private Integer from_install_max_show_times;
    private Integer from_install_max_present_times;
    private Integer from_update_max_show_times;
    private Integer from_update_max_present_times;
    private Integer from_install_max_dismiss_times;
    private Integer from_update_max_dismiss_times;
    private Integer from_last_dismiss_launch_times;
    /**
     * Keyed by group name; a group missing from the map has no condition.
     */
    private Map<String, Integer> from_last_dismiss_groups_launch_times;
    private Map<String, Integer> from_last_dismiss_groups_interval;
    private Map<String, Integer> from_last_present_groups_interval;
    private Integer from_install_interval;
    private Integer from_last_dismiss_interval;
    private Integer from_last_present_interval;
    private Integer from_update_interval;
    private Integer from_install_launch_times;
    private Integer from_update_launch_times;
    /**
     * String keys with counts. The suffix names the comparison (_gt, _gt_or_eq, _lt, _lt_or_eq,
     * _eq). The same six forms follow for the current session and for counts since the last
     * update.
     */
    private Map<String, Integer> from_install_trigger_times;
    private Map<String, Integer> from_install_trigger_times_gt;
    private Map<String, Integer> from_install_trigger_times_gt_or_eq;
    private Map<String, Integer> from_install_trigger_times_lt;
    private Map<String, Integer> from_install_trigger_times_lt_or_eq;
    private Map<String, Integer> from_install_trigger_times_eq;
    private Map<String, Integer> current_session_trigger_times;
    private Map<String, Integer> current_session_trigger_times_gt;
    private Map<String, Integer> current_session_trigger_times_gt_or_eq;
    private Map<String, Integer> current_session_trigger_times_lt;
    private Map<String, Integer> current_session_trigger_times_lt_or_eq;
    private Map<String, Integer> current_session_trigger_times_eq;
    private Map<String, Integer> from_update_trigger_times;
    private Map<String, Integer> from_update_trigger_times_gt;
    private Map<String, Integer> from_update_trigger_times_gt_or_eq;
    private Map<String, Integer> from_update_trigger_times_lt;
    private Map<String, Integer> from_update_trigger_times_lt_or_eq;
    private Map<String, Integer> from_update_trigger_times_eq;
    private Map<String, Integer> from_install_trigger_gap_times;
    private Map<String, Integer> current_session_trigger_gap_times;
    /**
     * Versions are kept as strings, as the JSON gives them; the range bounds below are strings as
     * well.
     */
    private List<String> on_bundle_versions;
    private String bundle_version_gt_or_eq;
    private String bundle_version_lt_or_eq;
    private List<String> ignore_schemes;
    private List<String> schemes;
    private List<Long> timezones;
    private GlobalVariables contains_in_global_variables;
    private List<String> locales;
    private List<String> devices;
    /**
     * Both bounds are Long and nullable; an absent bound leaves that side open.
     */
    private Long avaliable_to;
    private Long avaliable_from;
    /**
     * Values stay JsonElement so any JSON type passes through unconverted.
     */
    private Map<String, JsonElement> local_variables;
    private Integer pv_percent;

    public List<String> getTriggers() { return triggers; }
    /**
     * The only setter, so triggers are the one field that can change after parsing.
     */
    public void setTriggers(List<String> triggers) { this.triggers = triggers; }
    public List<CSPresentationConditionsModel> getSub_conditions() { return sub_conditions; }
    public Integer getFrom_install_max_show_times() { return from_install_max_show_times; }
    public Integer getFrom_install_max_present_times() { return from_install_max_present_times; }
    public Integer getFrom_update_max_show_times() { return from_update_max_show_times; }
    public Integer getFrom_update_max_present_times() { return from_update_max_present_times; }
    public Integer getFrom_install_max_dismiss_times() { return from_install_max_dismiss_times; }
    public Integer getFrom_update_max_dismiss_times() { return from_update_max_dismiss_times; }
    public Integer getFrom_last_dismiss_launch_times() { return from_last_dismiss_launch_times; }
    public Map<String, Integer> getFrom_last_dismiss_groups_launch_times() { return from_last_dismiss_groups_launch_times; }
    public Map<String, Integer> getFrom_last_dismiss_groups_interval() { return from_last_dismiss_groups_interval; }
    public Map<String, Integer> getFrom_last_present_groups_interval() { return from_last_present_groups_interval; }
    public Integer getFrom_install_interval() { return from_install_interval; }
    public Integer getFrom_last_dismiss_interval() { return from_last_dismiss_interval; }
    public Integer getFrom_last_present_interval() { return from_last_present_interval; }
    public Integer getFrom_update_interval() { return from_update_interval; }
    public Integer getFrom_install_launch_times() { return from_install_launch_times; }
    public Integer getFrom_update_launch_times() { return from_update_launch_times; }
    public Map<String, Integer> getFrom_install_trigger_times() { return from_install_trigger_times; }
    public Map<String, Integer> getFrom_install_trigger_times_gt() { return from_install_trigger_times_gt; }
    public Map<String, Integer> getFrom_install_trigger_times_gt_or_eq() { return from_install_trigger_times_gt_or_eq; }
    public Map<String, Integer> getFrom_install_trigger_times_lt() { return from_install_trigger_times_lt; }
    public Map<String, Integer> getFrom_install_trigger_times_lt_or_eq() { return from_install_trigger_times_lt_or_eq; }
    public Map<String, Integer> getFrom_install_trigger_times_eq() { return from_install_trigger_times_eq; }
    public Map<String, Integer> getCurrent_session_trigger_times() { return current_session_trigger_times; }
    public Map<String, Integer> getCurrent_session_trigger_times_gt() { return current_session_trigger_times_gt; }
    public Map<String, Integer> getCurrent_session_trigger_times_gt_or_eq() { return current_session_trigger_times_gt_or_eq; }
    public Map<String, Integer> getCurrent_session_trigger_times_lt() { return current_session_trigger_times_lt; }
    public Map<String, Integer> getCurrent_session_trigger_times_lt_or_eq() { return current_session_trigger_times_lt_or_eq; }
    public Map<String, Integer> getCurrent_session_trigger_times_eq() { return current_session_trigger_times_eq; }
    public Map<String, Integer> getFrom_update_trigger_times() { return from_update_trigger_times; }
    public Map<String, Integer> getFrom_update_trigger_times_gt() { return from_update_trigger_times_gt; }
    public Map<String, Integer> getFrom_update_trigger_times_gt_or_eq() { return from_update_trigger_times_gt_or_eq; }
    public Map<String, Integer> getFrom_update_trigger_times_lt() { return from_update_trigger_times_lt; }
    public Map<String, Integer> getFrom_update_trigger_times_lt_or_eq() { return from_update_trigger_times_lt_or_eq; }
    public Map<String, Integer> getFrom_update_trigger_times_eq() { return from_update_trigger_times_eq; }
    public Map<String, Integer> getFrom_install_trigger_gap_times() { return from_install_trigger_gap_times; }
    public Map<String, Integer> getCurrent_session_trigger_gap_times() { return current_session_trigger_gap_times; }
    public List<String> getOn_bundle_versions() { return on_bundle_versions; }
    public String getBundle_version_gt_or_eq() { return bundle_version_gt_or_eq; }
    public String getBundle_version_lt_or_eq() { return bundle_version_lt_or_eq; }
    public List<String> getIgnore_schemes() { return ignore_schemes; }
    public List<String> getSchemes() { return schemes; }
    public List<Long> getTimezones() { return timezones; }
    public GlobalVariables getContains_in_global_variables() { return contains_in_global_variables; }
    public List<String> getLocales() { return locales; }
    public List<String> getDevices() { return devices; }
    public Long getAvaliable_to() { return avaliable_to; }
    public Long getAvaliable_from() { return avaliable_from; }
    /**
     * Named in camelCase unlike the other getters, but it reads the local_variables field.
     */
    public Map<String, JsonElement> getLocalVariables() { return local_variables; }
    public Integer getPv_percent() { return pv_percent; }
}
